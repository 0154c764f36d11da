/*
 * Contract between the customer contact-plan list screen and its presenter. The presenter takes a
 * customer UUID, a page number starting at 1 and a page size. It adds its subscription to the
 * given CompositeDisposable and reports results back through the View callbacks.
 */
package com.miveza.ccasst.module.customer.details.contact_plan;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface CustomerContactPlanContract {

    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        void onContactPlanLoadSuccess(BaseListBean<LinkPlanInfoBean> entity);

        void onContactPlanLoadFailed(ApiException ex);
    }

    interface Presenter extends MvpPresenter<View> {
        void requestContactPlanList(CompositeDisposable compositeDisposable, String customerUuid, int pageNow, int pagesize);
    }
}
