/*
 * Requests one page of a customer's records and forwards the outcome to the attached view. The
 * customer UUID, page number and page size go into a TreeMap, which keeps the parameters ordered
 * by key. The subscription joins the caller's CompositeDisposable as soon as it starts, and each
 * callback reaches the view only through ifViewAttached, so a detached view receives nothing.
 */
package com.miveza.ccasst.module.customer.details.records;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustRecordInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class CustomerRecordsPresenter extends MvpBasePresenter<CustomerRecordsContract.View> implements CustomerRecordsContract.Presenter {


    @Override
    public void requestRecordsList(final CompositeDisposable compositeDisposable, String customerUuid, int pageNow, int pageSize) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("customerUuid", customerUuid);
        params.put("pageNow", pageNow);
        params.put("pageSize", pageSize);
        ApiManager.getInstance().requestRecordsList(params, new MyObserver<BaseListBean<CustRecordInfoBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the Disposable first lets the owner cancel a page request by disposing
                // the composite.
                compositeDisposable.add(d);
                ifViewAttached(CustomerRecordsContract.View::showLoading);
            }

            @Override
            public void onNext(final BaseListBean<CustRecordInfoBean> response) {
                ifViewAttached(view -> view.onRecordsLoadSuccess(response));
            }

            @Override
            protected void onError(final ApiException e) {
                ifViewAttached(view -> view.onRecordsLoadFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustomerRecordsContract.View::stopLoading);
            }
        });
    }
}
