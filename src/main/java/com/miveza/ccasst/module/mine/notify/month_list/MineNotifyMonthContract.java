/*
 * Declares the view and presenter pair for the notification month list. The presenter fetches the
 * months for a number pair and reports back through showLoading, onRequestSuccess or onFailed, and
 * stopLoading.
 */
package com.miveza.ccasst.module.mine.notify.month_list;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.NotifyMonthInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

public interface MineNotifyMonthContract {

    interface View extends MvpView {
        void showLoading();
        void stopLoading();
        void onRequestSuccess(BaseListBean<NotifyMonthInfoBean> bean);
        void onFailed(ApiException e);
    }

    /**
     * The caller passes in its own CompositeDisposable so the presenter can add the request's
     * subscription to it.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 获取系统通知月份列表
         */
        void requestNotifyMonthList(CompositeDisposable mCompositeDisposable, String num400, String registerNum);

    }

}
