/*
 * Sends delete and edit requests for a contact plan through ApiManager and turns the replies into
 * view callbacks. Each method puts its parameters in a TreeMap and passes an observer. On
 * subscribe, the observer adds the subscription to the caller's CompositeDisposable and shows
 * loading. It then passes the result or ApiException to the matching view method, and hides
 * loading on completion. Every callback goes through ifViewAttached, so nothing is called while no
 * view is attached.
 */
package com.miveza.ccasst.module.contact_plan.details;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class ContactPlanDetailsPresenter extends MvpBasePresenter<ContactPlanDetailsContract.View> implements ContactPlanDetailsContract.Presenter {

    @Override
    public void removeLinkPlans(final CompositeDisposable compositeDisposable, String linkPlanId) {
        // Key "ids" carries only the single plan id given here.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("ids", linkPlanId);
        ApiManager.getInstance().removeLinkPlans(map, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added before any view call, so the request joins the caller's container even
                // when no view is attached.
                compositeDisposable.add(d);
                ifViewAttached(ContactPlanDetailsContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                ifViewAttached(view -> view.onRemoveLinkPlansSuccess(result));

            }

            @Override
            protected void onError(ApiException exception) {
                ifViewAttached(view -> view.onRemoveLinkPlansFailed(exception));
            }

            @Override
            public void onComplete() {
                // Loading is hidden here only on completion; on the error path, the view's failure
                // method hides it.
                ifViewAttached(ContactPlanDetailsContract.View::stopLoading);
            }
        });
    }

    @Override
    public void editLinkPlan(final CompositeDisposable compositeDisposable, String linkPlanId, String time, String content) {
        // TreeMap iterates in key order, so these parameters come out as content, linkPlanId,
        // time.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("linkPlanId", linkPlanId);
        map.put("time", time);
        map.put("content", content);
        ApiManager.getInstance().editLinkPlan(map, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(ContactPlanDetailsContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                ifViewAttached(view -> view.onEditLinkPlanSuccess(result));

            }

            @Override
            protected void onError(ApiException exception) {
                ifViewAttached(view -> view.onEditLinkPlanFailed(exception));
            }

            @Override
            public void onComplete() {
                ifViewAttached(ContactPlanDetailsContract.View::stopLoading);
            }
        });
    }
}
