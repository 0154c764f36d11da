/*
 * MVP contract for the add screen. The presenter takes the caller's CompositeDisposable, the
 * customer id, the time and the text. The view gets loading toggles and a single success or
 * failure callback.
 */
package com.miveza.ccasst.module.contact_plan.add;

import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface ContactPlanAddContract {
    interface View extends MvpView {
        void showLoading();
        void stopLoading();
        void onAddLoadSuccess(LinkPlanInfoBean bean);
        void onAddLoadFailed(ApiException e);
    }

    interface Presenter extends MvpPresenter<View> {
        void addContactPlanDetails(CompositeDisposable compositeDisposable, String cusid, String time, String details);
    }
}
