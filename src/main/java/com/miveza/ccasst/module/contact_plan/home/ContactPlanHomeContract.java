/*
 * Defines the two sides of the contact plan home screen: the presenter requests a month's calendar
 * marks or one day's plans by date, and the view receives success, failure and loading callbacks
 * for those two requests.
 */
package com.miveza.ccasst.module.contact_plan.home;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.ContactPlanInfoBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface ContactPlanHomeContract {

    interface View extends MvpView {
        /**
         * Called only around the day-list request; the mark request does not show the dialog.
         */
        void showLoading();

        void onRequestCalendarDataSuccess(BaseListBean<ContactPlanInfoBean> bean);

        void stopLoading();

        void onRequestCalendarDataFailed(ApiException e);

        void onRequestCurrentContactPlanFailed(ApiException e);

        void onRequestCurrentContactPlanSuccess(BaseListBean<LinkPlanInfoBean> bean);
    }

    interface Presenter extends MvpPresenter<ContactPlanHomeContract.View> {
        /**
         * The date is a year-month-day string with hyphens, and the request's subscription is
         * added to the given disposable.
         */
        void requestCalendarData(CompositeDisposable disposable,String date);
        void queryDayList(CompositeDisposable disposable,String date);
    }
}
