/*
 * Declares the MVP contract for the omni-contacts screen. The presenter loads a paged list and
 * searches an in-memory list, adding its work to a CompositeDisposable supplied by the caller. The
 * view receives loading-state, result and failure callbacks.
 */
package com.miveza.ccasst.module.contacts.omni;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public interface OmniContactsContract {

  interface Presenter extends MvpPresenter<OmniContactsContract.View> {

    /**
     * pageSize and pageNow are sent as request parameters; the fragment passes 0 for both.
     */
    void loadOmniContactsList(CompositeDisposable compositeDisposable, int pageSize, int pageNow);

    void searchOmniContacts(CompositeDisposable compositeDisposable, List<OmniBean> contactsList,
        String keyword);
  }


  interface View extends MvpView {

    void showLoading();

    void stopLoading();

    void onLoadSuccess(BaseListBean<OmniBean> bean);

    void onLoadFailed(ApiException e);

    void onSearchSuccess(String keyword, List<OmniBean> searchResult);
  }
}
