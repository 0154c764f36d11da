/*
 * Sends a new contact plan to the server and reports the outcome to the attached view. The
 * parameters go in a TreeMap under customerUuid, time and content. The observer adds its
 * Disposable to the caller's CompositeDisposable, shows loading when it subscribes, and hides
 * loading on completion.
 */
package com.miveza.ccasst.module.contact_plan.add;

import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class ContactPlanAddPresenter extends MvpBasePresenter<ContactPlanAddContract.View>
        implements ContactPlanAddContract.Presenter {
    @Override
    public void addContactPlanDetails(CompositeDisposable compositeDisposable, String cusid, String time, String details) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("customerUuid", cusid);
        map.put("time", time);
        map.put("content", details);
        ApiManager.getInstance().addLinkPlan(map, new MyObserver<LinkPlanInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                // Loading appears as soon as the request is subscribed, before any response
                // arrives.
                ifViewAttached(ContactPlanAddContract.View::showLoading);
            }

            @Override
            public void onNext(LinkPlanInfoBean bean) {
                ifViewAttached(view -> {
                    view.onAddLoadSuccess(bean);
                });
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> {
                    // Loading is not stopped here; the view's onAddLoadFailed is responsible for
                    // dismissing it, as ContactPlanAddActivity does.
                    view.onAddLoadFailed(e);
                });
            }

            @Override
            public void onComplete() {
                // Runs after onNext on success; on failure onError has already run instead, and
                // this is skipped.
                ifViewAttached(ContactPlanAddContract.View::stopLoading);
            }
        });
    }
}
