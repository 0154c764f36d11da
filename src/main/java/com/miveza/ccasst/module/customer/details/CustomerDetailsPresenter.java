/*
 * Builds a sorted parameter map for each call and hands it to ApiManager with a MyObserver that
 * routes the result to the attached view. Both calls add their subscription to the caller's
 * CompositeDisposable, show the loading dialog when subscribed and stop it on completion. On error
 * the view is told of the failure and has to stop loading itself. ifViewAttached drops any
 * callback that arrives after the view has detached.
 */
package com.miveza.ccasst.module.customer.details;

import android.text.TextUtils;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.UserUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

/**
 * Loads and deletes the customer shown on the details screen.
 */
public class CustomerDetailsPresenter extends MvpBasePresenter<CustomerDetailsContract.View> implements CustomerDetailsContract.Presenter {

    @Override
    public void queryCustomerDetails(final CompositeDisposable compositeDisposable, String customerUuid, String phone) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Example: an empty uuid with a phone sends only the phone; a non-empty uuid wins and the
        // phone is not sent at all.
        if (!TextUtils.isEmpty(customerUuid)) {
            params.put("customerUuid", customerUuid);
        } else {
            params.put("phone", phone);
        }
        // Like the customer list, the lookup is limited to the signed-in agent's customers.
        params.put("shortNum", UserUtils.getInstance().getShortNum());
        ApiManager.getInstance().queryCustomerDetails(params, new MyObserver<BaseListBean<CustomerInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added so that disposing the caller's CompositeDisposable cancels the request.
                compositeDisposable.add(d);
                ifViewAttached(CustomerDetailsContract.View::showLoading);
            }

            @Override
            public void onNext(BaseListBean<CustomerInfoBean> response) {
                ifViewAttached(view -> view.onQueryDetailsSuccess(response));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onQueryDetailsFailed(e));
            }

            @Override
            public void onComplete() {
                // RxJava delivers onComplete only after a successful stream, never after onError,
                // so the failure branch does not reach here.
                ifViewAttached(CustomerDetailsContract.View::stopLoading);
            }
        });
    }

    @Override
    public void deleteCustomer(final CompositeDisposable compositeDisposable, String customerUuid) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Only the uuid identifies the customer to delete; unlike the query, no shortNum is added.
        params.put("customerUuid", customerUuid);
        ApiManager.getInstance().deleteCustomer(params, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(CustomerDetailsContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                ifViewAttached(view -> view.onDeleteSuccess(result));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onDeleteFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustomerDetailsContract.View::stopLoading);
            }
        });
    }
}
