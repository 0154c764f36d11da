/*
 * Defines the contract between the paged file list screen and its presenter. The presenter fetches
 * one page of files for a category and keyword, and the view receives the loading state, the
 * failure or that page's result.
 */
package com.miveza.ccasst.module.knowledge.file;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.KnowledgeFileBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface FileListContract {
    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        void onLoadFailed(ApiException e);

        void onLoadSuccess(BaseListBean<KnowledgeFileBean> data);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * FileListFragment starts pageNo at 1 and passes keyword as given, including as an empty
         * string.
         */
        void loadKnowledgeFileList(CompositeDisposable compositeDisposable,
                                   String categoryUUID, String keyword, int pageSize, int pageNo);
    }
}
