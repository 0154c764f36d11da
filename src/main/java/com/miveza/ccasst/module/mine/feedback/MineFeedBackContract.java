/*
 * Pairs the feedback screen's callbacks with a presenter that submits one piece of feedback text.
 * The caller passes the text and a CompositeDisposable to hold the request's subscription.
 */
package com.miveza.ccasst.module.mine.feedback;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface MineFeedBackContract {

    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        void onLoadSuccess(Result result);

        void onLoadFailed(ApiException e);

    }

    interface Presenter extends MvpPresenter<View> {
        void feedBack(CompositeDisposable compositeDisposable, String content);
    }
}
