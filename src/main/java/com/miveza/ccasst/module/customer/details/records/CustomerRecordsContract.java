/*
 * Declares the view and presenter pair for a customer's paged record list. requestRecordsList
 * takes the customer UUID, a page number and a page size. The view then gets showLoading, followed
 * either by onRecordsLoadSuccess and stopLoading, or by onRecordsLoadFailed alone.
 */
package com.miveza.ccasst.module.customer.details.records;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustRecordInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface CustomerRecordsContract {

    interface View extends MvpView {
        void showLoading();
        void stopLoading();

        void onRecordsLoadSuccess(BaseListBean<CustRecordInfoBean> response);

        void onRecordsLoadFailed(ApiException e);

    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * pageNow and pageSize are sent as given; the fragment starts at page 1 and adds one for
         * each load-more.
         */
        void requestRecordsList(CompositeDisposable compositeDisposable,String customerUuid, int pageNow, int pageSize);
    }

}
