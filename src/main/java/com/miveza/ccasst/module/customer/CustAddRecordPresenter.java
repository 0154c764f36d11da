/*
 * Sends a new customer record through ApiManager.addRecord and forwards each observer event to the
 * attached view. Subscribing shows loading, a response calls onLoadSuccess, and completion stops
 * loading. An error only reports the failure, so the view's onLoadFailed must dismiss the loading
 * dialog itself.
 */
package com.miveza.ccasst.module.customer;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class CustAddRecordPresenter extends MvpBasePresenter<CustAddRecordContract.View> implements CustAddRecordContract.Presenter {
    @Override
    public void addRecord(CompositeDisposable compositeDisposable, String customerUuid, String content) {
        // Sorted keys put content before customerUuid in the parameter map.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("customerUuid", customerUuid);
        params.put("content", content);

        ApiManager.getInstance().addRecord(params, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to compositeDisposable lets the caller's disposal cancel
                // the upload.
                compositeDisposable.add(d);
                ifViewAttached(CustAddRecordContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                ifViewAttached(view -> view.onLoadSuccess(result));
            }

            @Override
            protected void onError(ApiException e) {
                // stopLoading is not called on this path, because onComplete does not run after an
                // error.
                ifViewAttached(view -> view.onLoadFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustAddRecordContract.View::stopLoading);
            }
        });
    }
}
