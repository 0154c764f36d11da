package com.miveza.ccasst.module.contacts.local;

import com.miveza.ccasst.data.model.Contact;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Contract between the phone contacts list and its presenter.
 */
public interface LocalContactsContract {

    interface View extends MvpView {

        void stopLoading();

        void onFailed(String message);

        /** 手机通讯录读取成功（已合并同名联系人） */
        void onLoadSuccess(ArrayList<Contact> contacts);

        /** 搜索结果；关键字为空时结果为空列表 */
        void onSearchSuccess(String keyword, List<Contact> contacts);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * forceRefresh: true reads the contacts provider again, false may answer from the disk
         * cache.
         */
        void loadLocalContractList(CompositeDisposable compositeDisposable, boolean forceRefresh);

        /**
         * keyword is passed back in onSearchSuccess, so the view can recognise results for text
         * that has changed since the search started.
         */
        void performSearch(CompositeDisposable compositeDisposable, List<Contact> mLocalContacts, String keyword);
    }
}
