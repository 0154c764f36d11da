package com.miveza.ccasst.module.customer.details;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.PhoneLocationInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

/**
 * Asks the server for the location and carrier of the customer's numbers in one request.
 */
public class CustNumPresenter extends MvpBasePresenter<CustNumContract.View> implements CustNumContract.Presenter {

    /**
     * No loading dialog is shown for this lookup. onSubscribe only registers the request with the
     * caller.
     */
    @Override
    public void queryPhoneLocal(final CompositeDisposable compositeDisposable, String phones) {
        // The same key the call screen uses for a single number; here it carries all of them.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phone", phones);
        ApiManager.getInstance().queryPhoneLocation(params, new MyObserver<BaseListBean<PhoneLocationInfoBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The request is added to the caller's container, so clearing it cancels the
                // lookup. This presenter keeps no disposable of its own.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(final BaseListBean<PhoneLocationInfoBean> entity) {
                // ifViewAttached skips the call once the view is detached, so a late response
                // never reaches a gone screen.
                ifViewAttached(view -> view.onLoadSuccess(entity));
            }

            @Override
            protected void onError(final ApiException e) {
                ifViewAttached(view -> view.onLoadFailed(e));
            }
        });
    }
}
