/*
 * Defines the two sides of the common-number search screen. The presenter starts a keyword search,
 * and the view receives loading start and stop, failure, or the result list.
 */
package com.miveza.ccasst.module.contacts.omni.search;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface OmniContactsSearchContract {

    interface View extends MvpView {

        void showLoading();

        void stopLoading();

        void onLoadFailed(ApiException e);

        void onLoadSuccess(BaseListBean<OmniBean> listBean);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * The presenter registers its subscription in the given CompositeDisposable, so the caller
         * can dispose of the request together with its other work.
         */
        void searchOmniContacts(CompositeDisposable compositeDisposable, String keyword);
    }
}
