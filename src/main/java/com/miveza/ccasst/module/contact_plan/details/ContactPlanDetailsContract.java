/*
 * Defines both sides of the contact plan detail screen. The view shows or hides loading and gets
 * one success and one failure callback per request; the presenter offers delete and edit calls.
 * Each call takes the caller's CompositeDisposable, so the request's subscription is held there.
 */
package com.miveza.ccasst.module.contact_plan.details;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface ContactPlanDetailsContract {
    interface View extends MvpView {

        void showLoading();

        void stopLoading();

        void onRemoveLinkPlansSuccess(Result result);

        void onRemoveLinkPlansFailed(ApiException exception);

        void onEditLinkPlanSuccess(Result result);

        void onEditLinkPlanFailed(ApiException exception);
    }

    interface Presenter extends MvpPresenter<View> {
        void removeLinkPlans(CompositeDisposable mCompositeDisposable, String linkPlanId);

        void editLinkPlan(CompositeDisposable mCompositeDisposable, String linkPlanId, String time, String content);
    }
}
