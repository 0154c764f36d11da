/*
 * Sends the two home screen API requests, each with a single "date" parameter. Results go to the
 * view only while it is attached, so a response that arrives after detach is dropped. Each
 * subscription is added to the caller's CompositeDisposable. Only the day-list request drives the
 * loading dialog: it is shown on subscribe and hidden on complete.
 */
package com.miveza.ccasst.module.contact_plan.home;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.ContactPlanInfoBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class ContactPlanHomePresenter extends MvpBasePresenter<ContactPlanHomeContract.View> implements ContactPlanHomeContract.Presenter {
    @Override
    public void requestCalendarData(CompositeDisposable compositeDisposable,String date) {
        // TreeMap keeps parameters sorted by key; here there is only the date.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("date",date);
        ApiManager.getInstance().requestCalendarData(param, new MyObserver<BaseListBean<ContactPlanInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to the caller's disposable, so clearing it cancels the request.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseListBean<ContactPlanInfoBean> bean) {
                // ifViewAttached skips the callback when no view is attached.
                ifViewAttached(view -> view.onRequestCalendarDataSuccess(bean));
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onError(ApiException ex) {
                // API failures for the month marks go to the view as an ApiException.
                ifViewAttached(view -> view.onRequestCalendarDataFailed(ex));
            }
        });
    }

    @Override
    public void queryDayList(CompositeDisposable compositeDisposable,String date) {
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("date",date);
        ApiManager.getInstance().queryDayList(param, new MyObserver<BaseListBean<LinkPlanInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                // The dialog opens as soon as the request is subscribed, before any data arrives.
                ifViewAttached(view -> view.showLoading());
            }

            @Override
            public void onNext(BaseListBean<LinkPlanInfoBean> bean) {
                ifViewAttached(view -> view.onRequestCurrentContactPlanSuccess(bean));
            }

            @Override
            public void onComplete() {
                // The dialog closes on completion; the error path below calls only the failure
                // callback.
                ifViewAttached(view -> view.stopLoading());
            }

            @Override
            protected void onError(ApiException ex) {
                ifViewAttached(view -> view.onRequestCurrentContactPlanFailed(ex));
            }
        });
    }


}
