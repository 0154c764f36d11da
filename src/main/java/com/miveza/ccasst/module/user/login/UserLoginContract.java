package com.miveza.ccasst.module.user.login;

import com.miveza.ccasst.data.entity.UserBean;
import com.miveza.ccasst.data.entity.ValidBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * UserLoginActivity约束类
 */
interface UserLoginContract {

    /**
     * Callbacks the presenter uses to report loading state and results back to the screen.
     */
    interface View extends MvpView {

        /**
         * 显示加载对话框
         *
         * @param loadingMsg 加载提示消息
         */
        void showLoading(String loadingMsg);

        /**
         * 结束加载对话框
         */
        void stopLoading();

        /**
         * 用户登录成功
         *
         * @param userBean userBean
         */
        void onLoadSuccess(UserBean userBean);

        /**
         * 登录失败
         *
         * @param exception ApiException
         */
        void onLoadFailed(ApiException exception);

        /**
         * 获取验证码成功
         *
         * @param validBean validBean
         */
        void onGetCodeSuccess(ValidBean validBean);

    }

    /**
     * Each call adds its work to the given CompositeDisposable, so clearing it cancels any request
     * still in progress.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 获取验证码
         *
         * @param compositeDisposable compositeDisposable
         * @param mobile 手机号
         */
        void getAuthCode(CompositeDisposable compositeDisposable, String mobile);

        /**
         * 密码登录
         *
         * @param compositeDisposable compositeDisposable
         * @param mobile 手机号
         * @param password 密码
         */
        void login(CompositeDisposable compositeDisposable, String mobile, String password);

        /**
         * 验证码登录
         *
         * @param compositeDisposable compositeDisposable
         * @param mobile 手机号
         * @param authCode 验证码
         */
        void smsLogin(CompositeDisposable compositeDisposable, String mobile, String authCode);

    }

}
