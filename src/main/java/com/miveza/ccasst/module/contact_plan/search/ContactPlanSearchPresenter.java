/*
 * Sends one keyword search request per call and forwards its outcome to the attached view. The
 * parameters go into a TreeMap, so they are held in key order. Each callback runs through
 * ifViewAttached, so a response that arrives after the view detaches is dropped.
 */
package com.miveza.ccasst.module.contact_plan.search;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class ContactPlanSearchPresenter extends MvpBasePresenter<ContactPlanSearchContract.View> implements ContactPlanSearchContract.Presenter {


    @Override
    public void searchContactPlan(CompositeDisposable mCompositeDisposable, int pageNow, int pageSize, String keyWords) {
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("keyWords", keyWords);
        param.put("pageNow", pageNow);
        param.put("pageSize", pageSize);
        ApiManager.getInstance().queryLinkPlanList(param, new MyObserver<BaseListBean<LinkPlanInfoBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to the caller's CompositeDisposable lets the caller
                // cancel a request that is still running.
                mCompositeDisposable.add(d);
                ifViewAttached(view ->
                        view.showLoading());
            }

            @Override
            protected void onError(ApiException e) {
                // On error only the failure callback runs, so the view itself must close any
                // refresh indicator.
                ifViewAttached(view -> view.onSearchContactPlanFailed(e));
            }

            @Override
            public void onComplete() {
                // onComplete comes after onNext, so stopLoading runs once the page has been
                // applied.
                ifViewAttached(view -> view.stopLoading());
            }

            @Override
            public void onNext(BaseListBean<LinkPlanInfoBean> listBean) {
                ifViewAttached(view -> view.onSearchContactPlanSuccess(listBean));
            }
        });
    }
}
