package com.miveza.ccasst.module.main;

import android.os.Handler;

import com.miveza.ccasst.data.entity.ReaderInfoBean;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.model.NewApp;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * MainActivity约束类
 */
interface MainContract {

    /**
     * Callbacks for the start-up requests the main screen runs once it is shown.
     */
    interface View extends MvpView {

        /**
         * 根据用户设置状态启动呼叫服务
         *
         * @param bean 用户设置状态；获取失败时为null
         */
        void startCallService(SetupStateBean bean);

        /**
         * 获取最新版本成功
         *
         * @param newApp 最新版本信息
         */
        void onLoadVersionUpdateSuccess(NewApp newApp);

        /**
         * 查询通知阅读信息成功
         *
         * @param bean 阅读信息
         */
        void onSearchReaderInfoSuccess(ReaderInfoBean bean);

    }

    /**
     * Each request adds its subscription to the given CompositeDisposable, so clearing it cancels
     * what is still running.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 上传号线绑定的设备信息
         */
        void addUserPhoneType(CompositeDisposable compositeDisposable);

        /**
         * 查询坐席信息（坐席ID、是否人工坐席）
         */
        void searchIsOperator(CompositeDisposable compositeDisposable);

        /**
         * 加载用户设置状态
         */
        void loadUserSetupStatus(CompositeDisposable compositeDisposable);

        /**
         * 检查版本更新
         */
        void checkVersionUpdate(CompositeDisposable compositeDisposable);

        /**
         * 查询通知阅读信息
         */
        void searchReaderInfo(CompositeDisposable compositeDisposable);

        /**
         * 上传推送ID
         *
         * @param id 推送ID
         */
        void refreshAppPushId(CompositeDisposable compositeDisposable, String id);

        /**
         * 开始每分钟检查到期的联系计划，到期时向handler发送消息（what = 10000，obj为联系计划）
         */
        void startAlert(Handler handler);

        /**
         * 停止联系计划提醒
         */
        void stopAlert(Handler handler);

    }

}
