/*
 * Defines the two sides of the tag screen's MVP pair. The presenter makes a tag-list request and a
 * tag-update request; the view shows loading and receives success or failure for each request.
 * Both presenter methods take the caller's CompositeDisposable for cancelling requests.
 */
package com.miveza.ccasst.module.customer;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public interface CustomerTagContract {
    /**
     * Callbacks the presenter invokes, if a view is attached, as each request progresses.
     */
    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        void onRequestTagsSuccess(BaseListBean<CustomTagBean> data);

        void onRequestTagsFailed(ApiException e);

        void onModifyTagsSuccess(Result result);

        void onModifyTagsFailed(ApiException e);
    }

    /**
     * Each request is added to the given CompositeDisposable when subscribed, so disposing it
     * cancels the request.
     */
    interface Presenter extends MvpPresenter<View> {
        void requestAllTags(CompositeDisposable compositeDisposable);

        void modifyCustomerTags(CompositeDisposable compositeDisposable, String customerUuid, List<CustomTagBean> selectTagList);
    }
}
