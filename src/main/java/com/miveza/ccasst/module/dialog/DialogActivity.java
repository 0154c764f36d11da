/*
 * Shows a blocking notice whose title, message and event come from the launching intent. On start
 * it logs out on the server through the presenter and locally through UserUtils, so the session
 * ends before any button is pressed. Confirm opens the login screen and closes this one, while
 * cancel closes every activity. The back key is swallowed, so the user must pick one of the two
 * buttons.
 */
package com.miveza.ccasst.module.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.elvishew.xlog.XLog;

public class DialogActivity extends BaseMvpActivity<DialogContract.View, DialogContract.Presenter> implements DialogContract.View {

    private static final String OFFLINE_EVENT = "offline";
    private static final String ACCOUNT_APP_EVENT = "account_closed";
    private static final String DELETE_ACCOUNT_EVENT = "account_delete";
    private static final String DISABLE_ACCOUNT_EVENT = "account_disable";

    private static final int MSG_SET_ALIAS = 1;

    /**
     * Package-private so the view binder can assign them.
     */
    TextView tvTitle;
    TextView tvMsg;

    private String mEvent;
    /**
     * Handles MSG_SET_ALIAS by calling JPush setAlias again with the alias carried in msg.obj and
     * the same callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.i("Set alias in handler.");
                    JPushInterface.setAlias(getApplicationContext(),
                            (String) msg.obj, mAliasCallback);
                    break;
            }
            return false;
        }
    });

    /**
     * 设置别名的回调
     */
    private final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
        // A non-zero result schedules another attempt 30 seconds (1000 * 30 ms) later, so failures
        // keep retrying until setAlias reports 0.
        if (code != 0) {
            Message msg = handler.obtainMessage(MSG_SET_ALIAS, alias);
            handler.sendMessageDelayed(msg, 1000 * 30);
        }
    };

    public static void startActivity(Context context, String title, String msg, String event) {
        Intent intent = new Intent(context, DialogActivity.class);
        // Needed when the caller's context is not an Activity, such as a service or receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("event", event);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public DialogContract.Presenter createPresenter() {
        return new DialogPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEvent = extras.getString("event");
            tvTitle.setText(extras.getString("title"));
            tvMsg.setText(extras.getString("msg"));
        }
        // Logout runs on entry, not on confirm, so the session is ended whichever button is
        // pressed.
        getPresenter().loginOut(mCompositeDisposable);
        UserUtils.getInstance().exitLogin(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dialog;
    }

    @Override
    protected boolean isShowFloatingView() {
        return false;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                switch (mEvent) {
                    case OFFLINE_EVENT:
                    case ACCOUNT_APP_EVENT:
                    case DELETE_ACCOUNT_EVENT:
                    case DISABLE_ACCOUNT_EVENT:
                        break;
                }

                XLog.d("DialogAc");
                UserLoginActivity.startActivity(this);
                finish();
                break;
            case R.id.btn_cancel:
                ActivityUtils.finishAllActivities();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes it and keeps the dialog on screen; other keys keep
        // their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
