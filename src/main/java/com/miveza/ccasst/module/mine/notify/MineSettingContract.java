package com.miveza.ccasst.module.mine.notify;

import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The MVP contract between the settings screen and its presenter.
 */
public interface MineSettingContract {

    /**
     * 视图
     */
    public interface View extends MvpView {
        /**
         * showLoading
         */
        void showLoading();

        /**
         * 停止loading
         */
        void stopLoading();

        /**
         * 获取设置状态成功
         * @param info 返回数据
         */
        void onGetStatusLoadSuccess(SetupStateBean info);

        /**
         * 获取失败
         * @param e ApiException
         */
        void onGetStatusLoadFailed(ApiException e);

        /**
         * 登出成功
         * @param result result
         */
        void onLogOutSuccess(Result result);

        /**
         * 登出失败
         * @param e ApiException
         */
        void onLogOutFailed(ApiException e);

        /**
         * 修改状态
         * @param result 返回数据消息
         * @param viewId 对应的SwitchView ID值
         */
        void onModifyStatusLoadSuccess(Result result, int viewId, int type);

        /**
         * 失败
         * @param e ApiException
         * @param viewId 对应的SwitchView ID值
         */
        void onModifyStatusLoadFailed(ApiException e, int viewId, int type);
    }

    public interface Presenter extends MvpPresenter<View> {

        /**
         * 获取用户设置状态
         */
        void getUserSettingStatus(CompositeDisposable mCompositeDisposable);

        /**
         * 退出账号
         * @param mCompositeDisposable mCompositeDisposable
         */
        void loginOut(CompositeDisposable mCompositeDisposable);

        /**
         * 修改用户设置状态
         * @param mCompositeDisposable mCompositeDisposable
         * @param wifi 仅wifi
         * @param keySound 键盘声音
         * @param callingShake 通话震动
         * @param shake 漏接电话转接
         * @param callServerStr 分机通话
         * @param strength 信号差
         */
        void modifySetupStatus(CompositeDisposable mCompositeDisposable, String wifi,
                               String keySound, String callingShake, String shake,
                               String callServerStr, String strength,
                               int viewId, int type);
    }
}
