package com.miveza.ccasst.module.customer.details;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Contract for the customer details screen: loads one customer and deletes it.
 */
public interface CustomerDetailsContract {

    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        /**
         * The first customer of the list is the one shown; an empty list means none was found.
         */
        void onQueryDetailsSuccess(BaseListBean<CustomerInfoBean> response);

        /**
         * The presenter does not call stopLoading on failure, so the view has to stop the dialog
         * itself.
         */
        void onQueryDetailsFailed(ApiException e);

        void onDeleteSuccess(Result result);

        /**
         * The same rule applies here: on failure, the view stops the loading dialog itself.
         */
        void onDeleteFailed(ApiException e);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * 查询客户详情, by uuid when one is given, otherwise by one of the customer's numbers.
         */
        void queryCustomerDetails(CompositeDisposable compositeDisposable, String customerUuid, String phone);

        //删除客户
        void deleteCustomer(CompositeDisposable compositeDisposable, String customerUuid);
    }
}
