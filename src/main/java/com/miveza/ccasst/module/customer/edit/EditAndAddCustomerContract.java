package com.miveza.ccasst.module.customer.edit;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Contract for adding or editing a customer, with the enterprise's self-defined fields.
 */
public interface EditAndAddCustomerContract {

    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        /**
         * Only the new customer's uuid is read from the returned bean.
         */
        void onAddLoadSuccess(CustomerInfoBean customerInfoBean);

        void onAddLoadFailed(ApiException e);

        void onUpdateCustomerSuccess(Result result);

        void onUpdateCustomerFailed(ApiException e);

        /**
         * Lists the enterprise's self-defined fields. The values the user enters go back in
         * selfDefineItem.
         */
        void onQuerySelfItemsSuccess(BaseListBean<SelfDefineInfoBean> body);

        void onQuerySelfItemsFailed(ApiException e);
    }

    /**
     * Arguments are positional: name, gender, operatorPhone, company, location, phone1..phone6,
     * then selfDefineItem. All are Strings, so a swapped pair still compiles.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 新增客户；phone1..phone6 are all sent, unused slots as "", and selfDefineItem is the
         * JSON list of SelfSaveInfoBean.
         */
        void addCustomer(CompositeDisposable compositeDisposable, String name, String gender, String operatorPhone, String company, String location, String phone1, String phone2, String phone3, String phone4, String phone5, String phone6, String selfDefineItem);

        /**
         * 修改客户；the same fields as addCustomer for the customer with this uuid.
         */
        void updateCustomer(CompositeDisposable compositeDisposable, String customerUuid, String name, String gender, String operatorPhone, String company, String location, String phone1, String phone2, String phone3, String phone4, String phone5, String phone6, String selfDefineItem);

        //查询自定义字段
        void queryCustomerItems(CompositeDisposable compositeDisposable);
    }
}
