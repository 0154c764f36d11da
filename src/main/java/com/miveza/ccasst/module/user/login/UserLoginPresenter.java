package com.miveza.ccasst.module.user.login;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.UserBean;
import com.miveza.ccasst.data.entity.ValidBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.utils.UserUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

/**
 * Sign-in presenter. Every request puts the typed number as {@code user}, so the server names the
 * account being signed in rather than the one stored from an earlier session; the requests are
 * signed with the fixed key in ApiManager because no token exists yet.
 */
public class UserLoginPresenter extends MvpBasePresenter<UserLoginContract.View> implements UserLoginContract.Presenter {

    @Override
    public void getAuthCode(CompositeDisposable compositeDisposable, String mobile) {
        // TreeMap keeps the parameters in key order.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("user", mobile);
        ApiManager.getInstance().getAuthCode(map, new MyObserver<ValidBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to the caller's composite, so disposing it cancels this request.
                compositeDisposable.add(d);
                // Shown in onSubscribe, so the loading dialog appears as soon as the request
                // starts.
                ifViewAttached(view -> view.showLoading(ResHelper.getString(R.string.start_code_loading)));
            }

            @Override
            public void onNext(ValidBean validBean) {
                // ifViewAttached skips the callback when the view has detached, for example after
                // the screen closed.
                ifViewAttached(view -> {
                    view.stopLoading();
                    view.onGetCodeSuccess(validBean);
                });
            }

            @Override
            protected void onError(ApiException e) {
                // The view's failure callback ends the loading dialog itself.
                ifViewAttached(view -> view.onLoadFailed(e));
            }
        });
    }

    @Override
    public void login(CompositeDisposable compositeDisposable, String mobile, String password) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("user", mobile);
        map.put("userpwd", password);
        // The typed number goes to the observer so the session is saved under it, not under the
        // stored account.
        ApiManager.getInstance().login(map, new LoginObserver(compositeDisposable, mobile));
    }

    @Override
    public void smsLogin(CompositeDisposable compositeDisposable, String mobile, String authCode) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("user", mobile);
        map.put("code", authCode);
        ApiManager.getInstance().smsLogin(map, new LoginObserver(compositeDisposable, mobile));
    }

    /**
     * Both ways of signing in answer with the same UserBean. On success the session is saved under
     * the typed number before the view is told, so the main screen it opens is already signed in.
     */
    private class LoginObserver extends MyObserver<UserBean> {
        private final CompositeDisposable compositeDisposable;
        private final String mobile;

        LoginObserver(CompositeDisposable compositeDisposable, String mobile) {
            this.compositeDisposable = compositeDisposable;
            this.mobile = mobile;
        }

        @Override
        public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
            ifViewAttached(view -> view.showLoading(ResHelper.getString(R.string.start_login_loading)));
        }

        @Override
        public void onNext(UserBean userBean) {
            // Outside ifViewAttached, so the session is saved even if the view has already
            // detached.
            UserUtils.getInstance().saveUserInfo(mobile, userBean);
            ifViewAttached(view -> {
                // Dismissed first: onLoadSuccess finishes the screen.
                view.stopLoading();
                view.onLoadSuccess(userBean);
            });
        }

        @Override
        protected void onError(ApiException e) {
            // As in getAuthCode, the view's failure callback ends the loading dialog.
            ifViewAttached(view -> view.onLoadFailed(e));
        }
    }
}
