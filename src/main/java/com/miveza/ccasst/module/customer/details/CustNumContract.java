package com.miveza.ccasst.module.customer.details;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.PhoneLocationInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Contract for the customer details "numbers" tab, which looks up where each number belongs.
 */
public interface CustNumContract {

    /**
     * The presenter delivers both callbacks only while this view is attached. A result that
     * arrives later is dropped.
     */
    interface View extends MvpView {

        /**
         * The list holds the lookups for every number sent in one queryPhoneLocal call.
         */
        void onLoadSuccess(BaseListBean<PhoneLocationInfoBean> entity);

        void onLoadFailed(ApiException ex);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * 查询号码归属地
         *
         * @param phones the customer's numbers joined with commas, e.g. "a,b"
         */
        void queryPhoneLocal(CompositeDisposable compositeDisposable, String phones);
    }
}
