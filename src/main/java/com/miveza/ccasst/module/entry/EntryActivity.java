package com.miveza.ccasst.module.entry;

import android.content.Intent;
import android.os.Bundle;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.entity.UserBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.utils.UserUtils;

import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

/**
 * 启动界面（桌面图标入口）。通知栏、推送点击后也回到这里。
 * Signed out it opens the login screen. Signed in it renews the session with gssrelogin, saving
 * the fresh account data, and opens the main screen; when the renewal fails for any reason but an
 * invalid session ("422", which ErrorObserver answers by opening login) the main screen opens
 * with the stored data.
 */
public class EntryActivity extends BaseActivity {

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // Tapped in the launcher while the app is already running in a task: just bring that task
        // back as it was instead of starting over.
        Intent intent = getIntent();
        // Treated as a resume only when this is not the task root and the intent is a launcher
        // MAIN. Notification and push taps still run the full start.
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            finish();
            breakActivity = true;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_entry;
    }

    @Override
    protected boolean isShowFloatingView() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // There is no stored account to renew, so the app goes straight to login.
        if (!UserUtils.getInstance().isLogin()) {
            UserLoginActivity.startActivity(this);
            finish();
            return;
        }
        reLogin();
    }

    /**
     * 已登录账号重新登录，刷新账号信息
     */
    private void reLogin() {
        final String account = UserUtils.getInstance().getAccount();
        TreeMap<String, Object> map = new TreeMap<>();
        // Only the account name is sent. The response replaces the stored account data.
        map.put("user", account);
        ApiManager.getInstance().gssReLogin(map, new MyObserver<UserBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(UserBean userBean) {
                // Saved under the same account that was sent, before the main screen opens and
                // reads it.
                UserUtils.getInstance().saveUserInfo(account, userBean);
                toMain();
            }

            @Override
            protected void onError(ApiException e) {
                // super.onError runs first, so the shared handling, including sign-out on "422",
                // happens before this screen leaves.
                super.onError(e);
                if ("422".equals(e.result)) {
                    // Already signed out and sent to login by ErrorObserver.
                    finish();
                } else {
                    toMain();
                }
            }
        });
    }

    private void toMain() {
        // Every path out of this screen ends in finish, so it never stays in the back stack.
        MainActivity.startActivity(this);
        finish();
    }
}
