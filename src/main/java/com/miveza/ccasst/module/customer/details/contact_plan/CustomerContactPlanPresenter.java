/*
 * Fetches one page of a customer's contact plans through ApiManager and forwards each observer
 * event to the attached view. The parameters go into a TreeMap, which orders the keys as
 * customerUuid, pageNow, pageSize. The subscription is added to the caller's CompositeDisposable
 * so the fragment can cancel it. onSubscribe shows loading, onNext delivers the page, onError
 * reports the failure and onComplete stops loading. ifViewAttached skips each callback when no
 * view is attached.
 */
package com.miveza.ccasst.module.customer.details.contact_plan;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class CustomerContactPlanPresenter extends MvpBasePresenter<CustomerContactPlanContract.View> implements CustomerContactPlanContract.Presenter {

    @Override
    public void requestContactPlanList(CompositeDisposable compositeDisposable, String customerUuid, int pageNow, int pagesize) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("customerUuid",customerUuid);
        params.put("pageNow",pageNow);
        params.put("pageSize",pagesize);
        ApiManager.getInstance().queryLinkPlanList(params, new MyObserver<BaseListBean<LinkPlanInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(CustomerContactPlanContract.View::showLoading);
            }

            @Override
            public void onNext(BaseListBean<LinkPlanInfoBean> entity) {
                ifViewAttached(view -> view.onContactPlanLoadSuccess(entity));
            }

            @Override
            protected void onError(ApiException ex) {
                // RxJava does not call onComplete after an error, so the view's failure callback
                // must stop loading itself, as the fragment's handler does.
                ifViewAttached(view -> view.onContactPlanLoadFailed(ex));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustomerContactPlanContract.View::stopLoading);
            }
        });
    }
}
