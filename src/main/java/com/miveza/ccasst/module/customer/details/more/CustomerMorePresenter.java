/*
 * Loads the custom field definitions from the server and forwards the result to the attached view.
 * The request goes out with an empty parameter map. Its subscription joins the caller's
 * CompositeDisposable as soon as it starts, and every callback reaches the view only through
 * ifViewAttached, so results that arrive after the view detaches are dropped.
 */
package com.miveza.ccasst.module.customer.details.more;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class CustomerMorePresenter extends MvpBasePresenter<CustomerMoreContract.View> implements CustomerMoreContract.Presenter {


    @Override
    public void queryCustomerItems(final CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> params = new TreeMap<>();
        ApiManager.getInstance().queryCustomerItems(params, new MyObserver<BaseListBean<SelfDefineInfoBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the Disposable here lets the owner of the composite cancel the request by
                // disposing it.
                compositeDisposable.add(d);
                ifViewAttached(CustomerMoreContract.View::showLoading);
            }

            @Override
            public void onNext(final BaseListBean<SelfDefineInfoBean> response) {
                ifViewAttached(view -> view.onQuerySelfItemsSuccess(response));
            }

            @Override
            protected void onError(final ApiException e) {
                ifViewAttached(view -> view.onQuerySelfItemsFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustomerMoreContract.View::stopLoading);
            }
        });
    }
}
