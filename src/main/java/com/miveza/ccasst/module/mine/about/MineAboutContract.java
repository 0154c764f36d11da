/*
 * Pairs the about screen's callbacks with a presenter that runs one update check. The caller
 * passes the CompositeDisposable that will hold the request's subscription.
 */
package com.miveza.ccasst.module.mine.about;

import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface MineAboutContract {
    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        void onLoadSuccess(NewApp newApp);

        void onLoadFailed(ApiException e);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * Results come back only through the View callbacks, not as a return value.
         */
        void about(CompositeDisposable compositeDisposable);
    }
}
