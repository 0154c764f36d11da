/*
 * Defines the search screen's MVP pair. The view asks the presenter for one page of contact plans
 * by keyword, and the presenter reports back through loading hooks and a success or failure
 * callback.
 */
package com.miveza.ccasst.module.contact_plan.search;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface ContactPlanSearchContract {

    interface Presenter extends MvpPresenter<View> {
        /**
         * pageNow is one-based; the caller's CompositeDisposable receives the request's
         * subscription so it can be disposed along with the caller.
         */
        void searchContactPlan(CompositeDisposable mCompositeDisposable, int pageNow, int pageSize, String keyWords);
    }

    interface View extends MvpView {

        void showLoading();

        void stopLoading();

        void onSearchContactPlanSuccess(BaseListBean<LinkPlanInfoBean> listBean);

        void onSearchContactPlanFailed(ApiException e);
    }
}
