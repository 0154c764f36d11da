package com.miveza.ccasst.module.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.MissedCallBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LinkPlanAlertEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.module.user.setting.PwdSettingActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.DialogUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.dialog.TwoButtonDialogView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;

import java.text.MessageFormat;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen for the user's call options. Each switch keeps a boolean copy of its last loaded
 * state plus a "1"/"0" string, and every change sends all seven strings together, so one switch's
 * request carries the current values of the others.
 */
public class MineSettingActivity extends BaseMvpActivity<MineSettingContract.View, MineSettingContract.Presenter> implements MineSettingContract.View, View.OnClickListener {
    public static final String USERLOGOUT = "logout";
    private Context context;
    private LoadingDialog loadingDialog;
    ToggleButton switchWifi;
    RelativeLayout rlRevisePwd;
    Button btnExit;
    ToggleButton switchKeySound;
    ToggleButton switchCallingShake;
    ToggleButton switchMissCall;
    TextView tvMissCallTip;
    ToggleButton switchMissCallMsg;
    TextView tvMissCallMsg;
    TextView tvMissCallMsgTitle;
    TextView tvCallServerTip;
    ToggleButton switchCallServer;
    ToggleButton switchCallingNetworkPoorShake;
    private boolean isWifi = false;
    /**
     * Send-ready string for the wifi switch: "1" when on, "0" when off. It is rebuilt from
     * preferences in setViewDate.
     */
    private String wifi = "0";
    private boolean isKeySound = true;
    private String keySound = "1";
    private boolean isCallingShark = true;
    private String callingShark = "1";
    private boolean isMisCallTransfer;
    private String misCallTransfer = "1";
    private boolean isMissCallMessage;
    private String missCallMessage = "0";
    /**
     * Whether the missed-call message option is available at all. While false, the message switch
     * is forced off whatever the stored preference says.
     */
    private boolean mainMissCallMessage = false;
    private boolean isCallServer;
    private String callServerStr = "1";
    private boolean isSetCallingNetworkPoorShake = true;
    private String signalPoorStr = "1";

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MineSettingActivity.class));
    }

    @Override
    public MineSettingContract.Presenter createPresenter() {
        return new MineSettingPresenter();
    }


    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        context = this;
        tvTitle.setText(R.string.mine_setting);
        // Views must already be bound here, because setViewDate writes to the switches right away.
        setViewDate();
        setListener();
        getMainMissCallStatus();
    }

    /**
     * 状态数据设置
     */
    private void setViewDate() {
        // Reloads all switch states from preferences. It runs on start and again after each server
        // status refresh, so the booleans here only change once the server result has been saved.
        boolean isWifi = SPUtils.getInstance().getBoolean("call_wifi", false);
        if (isWifi) {
            wifi = "1";
        } else {
            wifi = "0";
        }
        this.isWifi = isWifi;
        boolean isKeySound = SPUtils.getInstance().getBoolean("key_sound", true);
        if (isKeySound) {
            keySound = "1";
        } else {
            keySound = "0";
        }
        this.isKeySound = isKeySound;
        boolean isCallingShake = SPUtils.getInstance().getBoolean("calling_shake", true);
        callingShark = isCallingShake ? "1" : "0";
        isCallingShark = isCallingShake;
        boolean isCallTransfer = SPUtils.getInstance().getBoolean("call_transfer", true);
        // This logs the field's old value, not the value just read from preferences.
        LogUtils.i("isMisCallTransfer:" + isMisCallTransfer);
        misCallTransfer = isCallTransfer ? "1" : "0";
        tvMissCallTip.setText(Html.fromHtml(MessageFormat.format(getString(com.miveza.ccasst.R.string.miss_call_transfer_on), UserUtils.getInstance().getAccount())));
        isMisCallTransfer = isCallTransfer;
        boolean isSetMissCallMessage = SPUtils.getInstance().getBoolean("miss_call_message", false);
        LogUtils.i("isSetMissCallMessage:" + isSetMissCallMessage);
        missCallMessage = isSetMissCallMessage ? "1" : "0";
        isMissCallMessage = isSetMissCallMessage;
        tvMissCallMsg.setText(Html.fromHtml(MessageFormat.format(getString(com.miveza.ccasst.R.string.miss_call_message_on), UserUtils.getInstance().getAccount())));
        boolean isSetCallServer = SPUtils.getInstance().getBoolean("call_server", true);
        LogUtils.i("isSetCallServer:" + isSetCallServer);
        callServerStr = isSetCallServer ? "1" : "0";
        isCallServer = isSetCallServer;
        isSetCallingNetworkPoorShake = SPUtils.getInstance().getBoolean("calling_network_poor_shake", true);
        LogUtils.i("isSetCallingNetworkPoorShake:" + isSetCallingNetworkPoorShake);
        signalPoorStr = isSetCallingNetworkPoorShake ? "1" : "0";
        switchWifi.setChecked(isWifi);
        switchKeySound.setChecked(isKeySound);
        switchCallingShake.setChecked(isCallingShake);
        switchMissCall.setChecked(isCallTransfer);
        switchCallServer.setChecked(isSetCallServer);
        switchCallingNetworkPoorShake.setChecked(isSetCallingNetworkPoorShake);
        // The missed-call message switch shows its stored state only when the main missed-call
        // status has enabled it. Otherwise it stays unchecked.
        if (mainMissCallMessage) {
            switchMissCallMsg.setChecked(isSetMissCallMessage);
        } else {
            switchMissCallMsg.setChecked(false);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        switchWifi.setOnClickListener(this);
        switchKeySound.setOnClickListener(this);
        switchCallingShake.setOnClickListener(this);
        switchMissCall.setOnClickListener(this);
        switchMissCallMsg.setOnClickListener(this);
        switchCallServer.setOnClickListener(this);
        switchCallingNetworkPoorShake.setOnClickListener(this);
        rlRevisePwd.setOnClickListener(v -> {
            PwdSettingActivity.startActivity(MineSettingActivity.this, false);
        });

        btnExit.setOnClickListener(v -> exitAccountDialog());
    }

    @Override
    public void onClick(View view) {
        // Needs a connection and a non-empty IPv4 address. If either is missing, the click is
        // undone by flipping the toggle back, because the ToggleButton has already changed its own
        // checked state before onClick runs.
        if (!NetworkUtils.isConnected() || TextUtils.isEmpty(NetworkUtils.getIPAddress(true))) {
            ToastUtils.showToast(R.string.no_connected);
            ToggleButton toggleButton = (ToggleButton) view;
            toggleButton.setChecked(!toggleButton.isChecked());
            return;
        }
        switch (view.getId()) {
            case R.id.switch_wifi:
                // The branch follows the stored state, not the toggle's new checked state. The
                // boolean only updates after the server round trip and setViewDate.
                if (!isWifi) {
                    wifi = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_wifi, 1);
                } else {
                    wifi = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_wifi, 0);
                }
                break;
            case R.id.switch_key_sound:
                if (!isKeySound) {
                    keySound = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_key_sound, 1);
                } else {
                    keySound = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_key_sound, 0);
                }
                break;
            case R.id.switch_calling_shake:
                if (!isCallingShark) {
                    callingShark = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_calling_shake, 1);
                } else {
                    callingShark = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_calling_shake, 0);
                }
                break;
            case R.id.switch_call_server:
                LogUtils.i("isCallServer:" + isCallServer);
                if (!isCallServer) {
                    //显示开启dialog
                    showCallServerDialog();
                } else {
                    //显示取消dialog
                    cancelCallServerDialog();
                }
                break;
            case R.id.switch_miss_call:
                LogUtils.i("isMisCallTransfer:" + isMisCallTransfer);
                if (!isMisCallTransfer) {
                    misCallTransfer = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_miss_call, 1);
                } else {
                    // The switch is held on until the user confirms turning transfer off in the
                    // dialog.
                    switchMissCall.setChecked(true);
                    String s = String.valueOf(
                            Html.fromHtml(MessageFormat.format(getString(R.string.prompt_miss_call), UserUtils.getInstance().getAccount())));
                    DialogHelper.getInstance().showDialog(this, null, null, s, getString(R.string.confirm), getString(R.string.cancel),
                            () -> {
                                misCallTransfer = "0";
                                switchMissCall.setChecked(false);
                                setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_miss_call, 0);
                            }, null, true);
                }
                // This writes the boolean's current value, which has not yet been changed by this
                // click, so the preference stays the same until the status is reloaded.
                SPUtils.getInstance().put("call_transfer", isMisCallTransfer);
                break;
            case R.id.switch_miss_call_message:
                if (!isMissCallMessage) {
                    missCallMessage = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_miss_call_message, 1);
                } else {
                    missCallMessage = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_miss_call_message, 0);
                }
                break;
            case R.id.switch_calling_network_poor_shake:
                // The preference flips right away, before the server answers. The later status
                // reload may overwrite it again.
                SPUtils.getInstance().put("calling_network_poor_shake", !isSetCallingNetworkPoorShake);
                if (!isSetCallingNetworkPoorShake) {
                    signalPoorStr = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_calling_network_poor_shake, 1);
                } else {
                    signalPoorStr = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_calling_network_poor_shake, 0);
                }
                break;
        }
    }

    /**
     * 开启双呼dialog
     */
    private void showCallServerDialog() {
        String message = getString(R.string.calling_server_on);
        String tips = getString(R.string.call_transfer_dialog_tip_title);
        String leftName = getString(R.string.confirm);
        String rightName = getString(R.string.cancel);
        // "callServerOpen" is passed as a tag. The left button confirms, and the right button puts
        // the switch back to the saved preference.
        DialogUtils.twoButtonDialog(context, tips, message, leftName, rightName, "callServerOpen", true, new TwoButtonDialogView.DialogEventListener() {
            @Override
            public void onLeftButtonClick(DialogFragment dialog) {
                callServerStr = "1";
                setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_call_server, 1);
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(DialogFragment dialog) {
                boolean isSetCallServer = SPUtils.getInstance().getBoolean("call_server", true);
                switchCallServer.setChecked(isSetCallServer);
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消双呼dialog
     */
    private void cancelCallServerDialog() {
        String message = getString(R.string.calling_server_off);
        String tips = getString(R.string.call_transfer_dialog_tip_title);
        String leftName = getString(R.string.confirm);
        String rightName = getString(R.string.cancel);
        DialogUtils.twoButtonDialog(context, tips, message, leftName, rightName, "callServerClosed", false, new TwoButtonDialogView.DialogEventListener() {
            @Override
            public void onLeftButtonClick(DialogFragment dialog) {
                callServerStr = "0";
                setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr, missCallMessage, R.id.switch_call_server, 0);
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(DialogFragment dialog) {
                boolean isSetCallServer = SPUtils.getInstance().getBoolean("call_server", true);
                switchCallServer.setChecked(isSetCallServer);
                dialog.dismiss();
            }
        });
    }

    /**
     * 退出账户dialog
     */
    private void exitAccountDialog() {
        String[] items = new String[1];
        items[0] = getString(R.string.exit_tips);
        DialogHelper.getInstance().showDialog(this, (dialog, which, item, position) -> exitAccount(), Arrays.asList(items));

    }

    /**
     * 退出登录
     */
    private void exitAccount() {
        // The logout request is sent first, then the push alias is cleared with an empty alias,
        // then local login data is cleared and the login screen opens. A failed alias call retries
        // through mAliasCallback.
        loginOut();
        JPushInterface.setAlias(this, "", mAliasCallback);
        UserUtils.getInstance().exitLogin(context);
        UserLoginActivity.startActivity(this);
        finish();
    }

    private void loginOut() {
        getPresenter().loginOut(mCompositeDisposable);
    }

    /**
     * 修改设置
     */
    private void setStepStatus(String wifi, String keySound, String callingShake, String callTransfer, String callServer, String signalPoor, String missCallMessage, int id, int enable) {
        // id and enable are passed back in the result callbacks so the caller knows which switch
        // changed and in which direction.
        getPresenter().modifySetupStatus(mCompositeDisposable, wifi, keySound, callingShake, callTransfer, callServer, signalPoor, missCallMessage, id, enable);
    }

    /**
     * 获取用户设置状态
     */
    private void getUserSettingStatus() {
        getPresenter().getUserSettingStatus(mCompositeDisposable);
    }


    /**
     * 获取主叫未接来电设置状态
     */
    private void getMainMissCallStatus() {
        getPresenter().getMainMissCallStatus(mCompositeDisposable);
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused later. It is shown again only if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(MineSettingActivity.this, getString(R.string.loading));
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onGetStatusLoadSuccess(SetupStateBean bean) {
        // The saved server state becomes the source of truth that setViewDate reads.
        UserUtils.getInstance().saveUserSettingStatus(bean);
        setViewDate();
    }

    @Override
    public void onGetStatusLoadFailed(ApiException e) {
        stopLoading();
    }

    @Override
    public void onLogOutSuccess(Result result) {
        ToastUtils.showToast(this, result.getMessage());
        LinkPlanAlertEvent event = new LinkPlanAlertEvent();
        event.setStart(false);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onLogOutFailed(ApiException e) {
        stopLoading();
    }

    @Override
    public void onModifyStatusLoadSuccess(Result result, int id, int enable) {
        // Only the call-server switch restarts CallService, using the mode that was requested. The
        // other switches just show the message and refresh.
        if (enable == 0) {
            if (id == R.id.switch_call_server) {
                CallService.startService(context, "0");
            }
        } else {
            if (id == R.id.switch_call_server) {
                CallService.startService(context, "1");
            }
        }
        ToastUtils.showToast(getApplicationContext(), result.getMessage());
        getUserSettingStatus();
    }

    @Override
    public void onModifyStatusLoadFailed(ApiException e, int id, int enable) {
        // On failure CallService is started with the mode the server still has, the opposite of
        // the requested one. The status is then reloaded so the switches match the server again.
        if (enable == 0) {
            if (id == R.id.switch_call_server) {
                CallService.startService(context, "1");
            }
            ToastUtils.showToast(getApplicationContext(), getString(R.string.close_fail));
        } else {
            if (id == R.id.switch_call_server) {
                CallService.startService(context, "0");
            }
            ToastUtils.showToast(getApplicationContext(), getString(R.string.open_fail));
        }
        getUserSettingStatus();
        stopLoading();
    }

    @Override
    public void onGetMainMissCallStatusSuccess(MissedCallBean bean) {
        // Only the exact string "1" enables the option. null or any other value disables it.
        boolean status = "1".equals(bean.getMain_missedCall());
        if (status) {
            tvMissCallMsg.setTextColor(Color.BLACK);
            tvMissCallMsgTitle.setTextColor(Color.BLACK);
            switchMissCallMsg.setEnabled(true);
            mainMissCallMessage = true;
            switchMissCallMsg.setChecked(isMissCallMessage);
        } else {
            // On the disabled path, the text colour and the switch's enabled state are not
            // changed.
            switchMissCallMsg.setChecked(false);
            mainMissCallMessage = false;
        }
    }

    private static final int MSG_SET_ALIAS = 1;
    /**
     * Any non-zero result code schedules a retry with the same alias after 30 000 ms, and a failed
     * retry schedules another one the same way.
     */
    private final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
        switch (code) {
            case 0:
                break;
            default:
                // 30 秒后重试设置别名
                Handler handler = this.handler;
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
                break;
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SET_ALIAS) {
                LogUtils.i("Set alias in handler.");
                // 调用 JPush 接口来设置别名。
                JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, mAliasCallback);

            }
            // Returning false leaves the message to the Handler's own handleMessage as well.
            return false;
        }
    });
}
