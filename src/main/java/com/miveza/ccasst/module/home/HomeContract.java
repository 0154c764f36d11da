package com.miveza.ccasst.module.home;

import com.miveza.ccasst.data.entity.HomePageInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SipStatusBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * HomeFragment约束类
 */
interface HomeContract {

    /**
     * Callbacks for the home page's requests. Any failed request, whether home info or getting or
     * setting the online status, ends in onLoadFailed.
     */
    interface View extends MvpView {

        /**
         * 首页信息请求已开始
         *
         * @param d 该请求的Disposable
         */
        void onSubscribe(Disposable d);

        /**
         * 首页信息加载成功
         *
         * @param data 公告与统计数字
         */
        void onLoadSuccess(HomePageInfoBean data);

        /**
         * 请求失败（首页信息、在线状态的查询或设置）
         *
         * @param e ApiException
         */
        void onLoadFailed(ApiException e);

        /**
         * 设置在线状态成功
         *
         * @param result 服务器返回
         */
        void onSetSipStatusSuccess(Result result);

        /**
         * 查询在线状态成功
         *
         * @param bean 在线状态
         */
        void onGetSipStatusSuccess(SipStatusBean bean);

        /**
         * 联系计划请求已开始，其结果写入缓存供提醒使用
         *
         * @param d 该请求的Disposable
         */
        void onPlanAlert(Disposable d);

    }

    /**
     * HomeFragment passes its own CompositeDisposable to every call, so clearing it cancels
     * whatever is still running. seatRole uses the same encoding as IsOperatorBean, where "0" is
     * an omni seat.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 加载首页信息
         *
         * @param seatRole   坐席角色
         * @param operatorId 坐席ID
         */
        void loadHomePageInfo(CompositeDisposable compositeDisposable, String seatRole, String operatorId);

        /**
         * 设置在线状态
         *
         * @param sipStatus 1在线，0离开
         */
        void setSipStatus(CompositeDisposable compositeDisposable, int sipStatus);

        /**
         * 查询在线状态
         */
        void getSipStatus(CompositeDisposable compositeDisposable);

        /**
         * 查询所有有效的联系计划，写入缓存
         */
        void queryAllEffectLinkPlan(CompositeDisposable compositeDisposable);

    }

}
