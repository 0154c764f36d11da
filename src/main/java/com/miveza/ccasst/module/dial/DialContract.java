/*
 * Declares the dial screen's MVP contract: the presenter loads a merged contact list and searches
 * a given list by key, both tracked in the caller's CompositeDisposable, and reports each outcome
 * to the view's matching callback.
 */
package com.miveza.ccasst.module.dial;

import com.miveza.ccasst.data.model.DialLikeSearchResult;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public interface DialContract {

    interface View extends MvpView {
        void onMergerContactsSuccess(List<DialLikeSearchResult> contactsData);

        void onSearchContactsSuccess(String searchWord, List<DialLikeSearchResult> resultData);
    }

    interface Presenter extends MvpPresenter<View> {
        void mergerContactsData(CompositeDisposable mCompositeDisposable);

        void searchContacts(CompositeDisposable mCompositeDisposable, List<DialLikeSearchResult> contactsData, String searchKey);
    }
}
