/*
 * Declares the view and presenter pair for the custom-field screen. queryCustomerItems runs its
 * request under the caller's CompositeDisposable. The view then gets showLoading, followed either
 * by onQuerySelfItemsSuccess and stopLoading, or by onQuerySelfItemsFailed alone.
 */
package com.miveza.ccasst.module.customer.details.more;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface CustomerMoreContract {

    interface View extends MvpView {
        void showLoading();
        void stopLoading();

        void onQuerySelfItemsSuccess(BaseListBean<SelfDefineInfoBean> response);

        void onQuerySelfItemsFailed(ApiException e);

    }

    interface Presenter extends MvpPresenter<View> {
        //查询自定义字段
        void queryCustomerItems(CompositeDisposable compositeDisposable);

    }

}
