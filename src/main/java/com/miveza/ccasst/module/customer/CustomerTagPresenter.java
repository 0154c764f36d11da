/*
 * Sends the tag screen's two requests through ApiManager and passes each result to the attached
 * view. Both requests follow the same sequence: add the subscription to the caller's container and
 * show loading, forward the result or error, then stop loading on completion. modifyCustomerTags
 * first joins the chosen tags' ids into a comma-separated parameter.
 */
package com.miveza.ccasst.module.customer;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.TreeMap;

public class CustomerTagPresenter extends MvpBasePresenter<CustomerTagContract.View> implements CustomerTagContract.Presenter {
    @Override
    public void requestAllTags(CompositeDisposable compositeDisposable) {
        // The all-tags request sends no parameters.
        TreeMap<String, Object> map = new TreeMap<>();
        ApiManager.getInstance().requestAllTags(map, new MyObserver<BaseListBean<CustomTagBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(CustomerTagContract.View::showLoading);
            }

            @Override
            public void onNext(BaseListBean<CustomTagBean> data) {
                // The base observer's onNext runs before the view gets the data.
                super.onNext(data);
                // Without an attached view the result is dropped.
                ifViewAttached(view -> view.onRequestTagsSuccess(data));
            }

            @Override
            protected void onError(ApiException e) {
                // Errors reach the view only as callbacks; loading is stopped in onComplete.
                ifViewAttached(view -> view.onRequestTagsFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustomerTagContract.View::stopLoading);
            }
        });
    }

    @Override
    public void modifyCustomerTags(CompositeDisposable compositeDisposable, String customerUuid, List<CustomTagBean> tagList) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("customerUuid", customerUuid);
        // Tag ids are joined with commas and no separator before the first: ids 3 and 7 become
        // "3,7".
        StringBuffer tagsBuffer = new StringBuffer();
        if (tagList != null) {
            int size = tagList.size();
            //拼接
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    tagsBuffer.append(",");
                }
                tagsBuffer.append(tagList.get(i).getTagId());
            }
        }

        // A null or empty tag list sends an empty string for tagIds.
        map.put("tagIds", tagsBuffer.toString());
        ApiManager.getInstance().modifyCustomerTags(map, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                ifViewAttached(CustomerTagContract.View::showLoading);
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                // The view's success callback returns the selection to the caller and closes the
                // screen.
                ifViewAttached(view -> view.onModifyTagsSuccess(result));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onModifyTagsFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustomerTagContract.View::stopLoading);
            }
        });
    }
}
