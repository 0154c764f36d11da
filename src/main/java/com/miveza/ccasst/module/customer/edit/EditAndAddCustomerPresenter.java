/*
 * Sends customer add, customer update and custom-item queries to the remote API and reports each
 * outcome to the attached MVP view. Each method builds a parameter map, passes it to ApiManager
 * with an observer, and adds the subscription to the caller's CompositeDisposable. Each observer
 * shows loading on subscribe and calls stopLoading only from onComplete. In RxJava, onComplete
 * does not follow an error, so a failed request reaches only the failure callback. Every view call
 * goes through ifViewAttached, so results that arrive after the view detaches are dropped.
 */
package com.miveza.ccasst.module.customer.edit;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.UserUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class EditAndAddCustomerPresenter extends MvpBasePresenter<EditAndAddCustomerContract.View> implements EditAndAddCustomerContract.Presenter {

    @Override
    public void addCustomer(CompositeDisposable compositeDisposable, String name, String gender, String operatorPhone, String company, String location, String phone1, String phone2, String phone3, String phone4, String phone5, String phone6, String selfDefineItem) {
        // TreeMap keeps its keys sorted, so ApiManager receives the parameters in a fixed key
        // order whatever the insertion order. TreeMap also accepts null values, so empty phone
        // slots are passed exactly as given.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("name", name);
        treeMap.put("gender", gender);
        treeMap.put("operatorPhone", operatorPhone);
        treeMap.put("company", company);
        treeMap.put("location", location);
        treeMap.put("phone1", phone1);
        treeMap.put("phone2", phone2);
        treeMap.put("phone3", phone3);
        treeMap.put("phone4", phone4);
        treeMap.put("phone5", phone5);
        treeMap.put("phone6", phone6);
        // The custom-item text goes under the all-lowercase key selfdefineditem, unlike the
        // camel-case keys around it.
        treeMap.put("selfdefineditem", selfDefineItem);
        // shortNum is read from UserUtils when the request is made, not taken from the arguments.
        treeMap.put("shortNum", UserUtils.getInstance().getShortNum());
        ApiManager.getInstance().addCustomer(treeMap, new MyObserver<CustomerInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is registered before any result arrives, so clearing the caller's
                // container cancels the request while it is in flight.
                compositeDisposable.add(d);
                ifViewAttached(EditAndAddCustomerContract.View::showLoading);
            }

            @Override
            public void onNext(CustomerInfoBean customerInfoBean) {
                ifViewAttached(view -> view.onAddLoadSuccess(customerInfoBean));
            }

            // Failures arrive already converted to ApiException.
            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onAddLoadFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(EditAndAddCustomerContract.View::stopLoading);
            }
        });
    }

    @Override
    public void updateCustomer(CompositeDisposable compositeDisposable, String customerUuid, String name, String gender, String operatorPhone, String company, String location, String phone1, String phone2, String phone3, String phone4, String phone5, String phone6, String selfDefineItem) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Update differs from add only by this customerUuid, which names the record to change, and
        // by returning a plain Result instead of a CustomerInfoBean.
        treeMap.put("customerUuid", customerUuid);
        treeMap.put("name", name);
        treeMap.put("gender", gender);
        treeMap.put("operatorPhone", operatorPhone);
        treeMap.put("company", company);
        treeMap.put("location", location);
        treeMap.put("phone1", phone1);
        treeMap.put("phone2", phone2);
        treeMap.put("phone3", phone3);
        treeMap.put("phone4", phone4);
        treeMap.put("phone5", phone5);
        treeMap.put("phone6", phone6);
        treeMap.put("selfdefineditem", selfDefineItem);
        treeMap.put("shortNum", UserUtils.getInstance().getShortNum());
        ApiManager.getInstance().updateCustomer(treeMap, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(EditAndAddCustomerContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                ifViewAttached(view -> view.onUpdateCustomerSuccess(result));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onUpdateCustomerFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(EditAndAddCustomerContract.View::stopLoading);
            }
        });
    }

    @Override
    public void queryCustomerItems(CompositeDisposable compositeDisposable) {
        // The map is left empty, so this query sends no parameters of its own.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        ApiManager.getInstance().queryCustomerItems(treeMap, new MyObserver<BaseListBean<SelfDefineInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(EditAndAddCustomerContract.View::showLoading);
            }

            @Override
            public void onNext(BaseListBean<SelfDefineInfoBean> baseListBean) {
                // The whole list wrapper is handed to the view unchanged.
                ifViewAttached(view -> view.onQuerySelfItemsSuccess(baseListBean));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onQuerySelfItemsFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(EditAndAddCustomerContract.View::stopLoading);
            }
        });
    }

}
