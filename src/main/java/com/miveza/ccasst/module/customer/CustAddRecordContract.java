/*
 * Defines the two sides of adding a follow-up record for a customer. The presenter sends the
 * record, and the view gets loading start and stop, failure, or the server Result.
 */
package com.miveza.ccasst.module.customer;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface CustAddRecordContract {

    interface View extends MvpView {

        void showLoading();

        void stopLoading();

        void onLoadFailed(ApiException e);

        void onLoadSuccess(Result result);
    }

    interface Presenter extends MvpPresenter<CustAddRecordContract.View> {

        /**
         * customerUuid and content are sent unchanged, and the subscription is added to
         * compositeDisposable.
         */
        void addRecord(CompositeDisposable compositeDisposable, String customerUuid, String content);
    }
}
