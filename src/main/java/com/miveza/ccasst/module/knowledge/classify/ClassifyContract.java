/*
 * Defines the callbacks between the knowledge category list screen and its presenter. The
 * presenter loads the category list, and the view receives the loading state, the failure or the
 * resulting list.
 */
package com.miveza.ccasst.module.knowledge.classify;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.KnowledgeClassifyBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * @des 知识库分类
 */
public interface ClassifyContract {
    interface View extends MvpView {
        void showLoading();

        void stopLoading();

        void onLoadFailed(ApiException e);

        void onLoadSuccess(BaseListBean<KnowledgeClassifyBean> data);
    }

    interface Presenter extends MvpPresenter<ClassifyContract.View> {
        /**
         * The caller passes its own CompositeDisposable, so the request's subscription is held,
         * and cancelled, together with the caller's other subscriptions.
         */
        void loadKnowledgeClassifyList(CompositeDisposable mCompositeDisposable);
    }
}
