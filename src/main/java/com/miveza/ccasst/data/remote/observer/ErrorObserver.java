package com.miveza.ccasst.data.remote.observer;

import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.Observer;

/**
 * Turns any stream failure into an ApiException so subclasses handle one error type; non-API
 * errors get result "-100".
 */
abstract class ErrorObserver<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            ApiException ex = (ApiException) e;
            // A "422" result outside the login screen logs the user out and opens login; the
            // message is replaced before the subclass sees it.
            if ("422".equals(ex.result)) {
                // Skipped when login is already on top, so repeated 422s do not stack login
                // screens, and when no screen is on top to start it from.
                if (ActivityUtils.getTopActivity() != null && !ActivityUtils.getTopActivity().getClass().equals(UserLoginActivity.class)) {
                    ((ApiException) e).message = "获取信息失败,请重新登录";
                    UserUtils.getInstance().exitLogin(Utils.getApp());
                    UserLoginActivity.startActivity(ActivityUtils.getTopActivity());
                }
            }
            onError(ex);
        } else {
            onError(new ApiException(e, "-100"));
        }
        e.printStackTrace();

    }

    abstract void onError(ApiException ex);

}
