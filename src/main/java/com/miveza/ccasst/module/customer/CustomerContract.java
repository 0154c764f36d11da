/*
 * Defines the customer screen's view and presenter sides. The presenter loads the customer list
 * and searches within a given list by keyword and tag list. The view receives loading state, an
 * API failure, a plain-text failure, the full list, or search results paired with their keyword.
 */
package com.miveza.ccasst.module.customer;

import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public interface CustomerContract {

    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        void onLoadFailed(ApiException e);

        void onLoadSuccess(List<CustomerInfoBean> data);

        /**
         * Unlike onLoadFailed, this failure callback carries only a message string.
         */
        void onFailed(String msg);

        /**
         * 搜索客户成功
         *
         * @param data     返回的数据集合
         */
        void onSearchSuccess(String keyword, List<CustomerInfoBean> data);

    }

    interface Presenter extends MvpPresenter<CustomerContract.View> {

        void queryCustomList(CompositeDisposable compositeDisposable);

        /**
         * Searches within the given customer list rather than loading one, and also takes the
         * keyword and a tag list; onSearchSuccess returns the keyword with the results.
         */
        void performSearch(CompositeDisposable compositeDisposable, List<CustomerInfoBean> customerInfoBeans, String keyword, ArrayList<CustomTagBean> customTagBeens);
    }
}
