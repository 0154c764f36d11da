/*
 * Pairs an empty dialog view with a presenter whose single call, loginOut, registers its request
 * in a disposable container.
 */
package com.miveza.ccasst.module.dialog;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface DialogContract {
    interface View extends MvpView {
    }

    interface Presenter extends MvpPresenter<View> {
        void loginOut(CompositeDisposable compositeDisposable);
    }
}
