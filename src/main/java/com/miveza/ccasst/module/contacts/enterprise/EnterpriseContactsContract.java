/*
 * Defines the contract between the enterprise contacts list view and its presenter: the presenter
 * loads the contact tree and reports progress, failure or the loaded root entry back through the
 * view methods.
 */
package com.miveza.ccasst.module.contacts.enterprise;

import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface EnterpriseContactsContract {
    interface View extends MvpView {
        /** 显示加载中动画 */
        void showLoading();

        /** 停止加载动画 */
        void stopLoading();

        /** 加载失败 */
        void onLoadFailed(ApiException e);

        /** 加载成功 */
        void onLoadSuccess(EntContactBean data);
    }

    /**
     * The caller passes its own CompositeDisposable, so the request's subscription belongs to the
     * caller and can be disposed with it.
     */
    interface Presenter extends MvpPresenter<View> {
        /** 加载企业联系人列表 */
        void loadEnterpriseContractList(CompositeDisposable mComositeDisposable);
    }
}
