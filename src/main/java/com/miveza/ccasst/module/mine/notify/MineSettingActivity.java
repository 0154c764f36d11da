package com.miveza.ccasst.module.mine.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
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
 * Settings screen with six toggles; every toggle sends all six values to the server together, so
 * each "1"/"0" field must always mirror the current state of its switch.
 */
public class MineSettingActivity extends BaseMvpActivity<MineSettingContract.View, MineSettingContract.Presenter>
        implements MineSettingContract.View, View.OnClickListener {
    /**
     * Wifi修改
     */
    @BindView(R.id.switch_wifi)
    ToggleButton switchWifi;
    /**
     * 修改密码
     */
    @BindView(R.id.rl_revise_pwd)
    RelativeLayout rlRevisePwd;
    /**
     * 退出账号
     */
    @BindView(R.id.btn_exit)
    Button btnExit;

    @BindView(R.id.switch_key_sound)
    ToggleButton switchKeySound;
    @BindView(R.id.switch_calling_shake)
    ToggleButton switchCallingShake;
    @BindView(R.id.switch_miss_call)
    ToggleButton switchMissCall;
    @BindView(R.id.tv_miss_call_tip)
    TextView tvMissCallTip;
    @BindView(R.id.tv_call_server_tip)
    TextView tvCallServerTip;
    @BindView(R.id.switch_call_server)
    ToggleButton switchCallServer;
    @BindView(R.id.switch_calling_network_poor_shake)
    ToggleButton switchCallingNetworkPoorShake;

    private Context context;
    public static final String USERLOGOUT = "logout";

    private LoadingDialog loadingDialog;
    /**
     * Each boolean field caches a stored preference and its string twin is the "1"/"0" form sent
     * to the server; the two must be changed together.
     */
    private boolean isWifi = false;
    private String wifi = "0";
    private boolean isKeySound = true;
    private String keySound = "1";
    private boolean isCallingShark = true;
    private String callingShark = "1";

    /**
     * Set only in setViewDate; onClick reads it, so it reflects the last loaded state, not a
     * pending change.
     */
    private boolean isMisCallTransfer;
    private String misCallTransfer = "1";


    private String callServerStr = "1";
    private boolean isCallServer;
    private boolean isSetCallingNetworkPoorShake = true;
    private String signalPoorStr = "1";

    /**
     * The what-code for the delayed alias retry handled by handler.
     */
    private static final int MSG_SET_ALIAS = 1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MineSettingActivity.class));
    }

    @Override
    @NonNull
    public MineSettingContract.Presenter createPresenter() {
        return new MineSettingPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        context = this;
        tvTitle.setText(R.string.mine_setting);
        setViewDate();
        setListener();

    }

    /**
     * Reloads every toggle from SPUtils; missing keys fall back to off for Wi-Fi only and on for
     * all the others. Called at start and again after each server status reload.
     */
    private void setViewDate() {
        boolean enabled = SPUtils.getInstance().getBoolean("call_wifi", false);
        if (enabled) {
            wifi = "1";
        } else {
            wifi = "0";
        }
        isWifi = enabled;

        enabled = SPUtils.getInstance().getBoolean("key_sound", true);
        keySound = enabled ? "1" : "0";
        isKeySound = enabled;


        enabled = SPUtils.getInstance().getBoolean("calling_shake", true);
        callingShark = enabled ? "1" : "0";
        isCallingShark = enabled;

        enabled = SPUtils.getInstance().getBoolean("call_transfer", true);
        // This logs the value from before the assignment below, so it shows the previous state.
        LogUtils.i("isMisCallTransfer:" + isMisCallTransfer);
        misCallTransfer = enabled ? "1" : "0";
        // The tip text is set the same way whatever the stored transfer state is.
        tvMissCallTip.setText(Html.fromHtml(MessageFormat.format(getString(R.string.miss_call_transfer_on),
                UserUtils.getInstance().getAccount())));
        isMisCallTransfer = enabled;

        enabled = SPUtils.getInstance().getBoolean("call_server", true);
        LogUtils.i("isSetCallServer:" + enabled);
        callServerStr = enabled ? "1" : "0";
        isCallServer = enabled;

        enabled = SPUtils.getInstance().getBoolean("calling_network_poor_shake", true);
        isSetCallingNetworkPoorShake = enabled;
        LogUtils.i("isSetCallingNetworkPoorShake:" + enabled);
        signalPoorStr = enabled ? "1" : "0";

        switchWifi.setChecked(isWifi);
        switchKeySound.setChecked(isKeySound);
        switchCallingShake.setChecked(isCallingShark);
        switchMissCall.setChecked(isMisCallTransfer);
        switchCallServer.setChecked(isCallServer);
        switchCallingNetworkPoorShake.setChecked(isSetCallingNetworkPoorShake);
    }

    private void setListener() {
        switchWifi.setOnClickListener(this);
        switchKeySound.setOnClickListener(this);
        switchCallingShake.setOnClickListener(this);
        switchMissCall.setOnClickListener(this);
        switchCallServer.setOnClickListener(this);
        switchCallingNetworkPoorShake.setOnClickListener(this);
        rlRevisePwd.setOnClickListener(view -> PwdSettingActivity.startActivity(this, false));
        btnExit.setOnClickListener(view -> exitAccountDialog());

    }


    /**
     * A ToggleButton has already flipped itself before this runs, so every branch reasons from the
     * cached boolean, which still holds the old state.
     */
    @Override
    public void onClick(View view) {
        // With no connection or no IPv4 address the flip is reverted, so the view matches the
        // cached state again. Only ToggleButtons get this listener, so the cast holds.
        if (!NetworkUtils.isConnected() || TextUtils.isEmpty(NetworkUtils.getIPAddress(true))) {
            ToastUtils.showToast(R.string.no_connected);
            ToggleButton toggleButton = (ToggleButton) view;
            toggleButton.setChecked(!toggleButton.isChecked());
            return;
        }
        switch (view.getId()) {
            // Call server changes go through a confirm dialog; the server request is sent only on
            // confirm.
            case R.id.switch_call_server:
            LogUtils.i("isCallServer:" + isCallServer);
                if (!isCallServer) {
                    showCallServerDialog();
                } else {
                    cancelCallServerDialog();
                }
                break;
            case R.id.switch_calling_network_poor_shake:
                // This is the only toggle that writes its preference before the server answers; it
                // stores the inverse of the cached value.
                SPUtils.getInstance().put("calling_network_poor_shake", !isSetCallingNetworkPoorShake);
                if (!isSetCallingNetworkPoorShake) {
                    signalPoorStr = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_calling_network_poor_shake, 1);
                } else {
                    signalPoorStr = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_calling_network_poor_shake, 0);
                }
                break;
            case R.id.switch_wifi:
                if (!isWifi) {
                    wifi = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_wifi, 1);

                } else {
                    wifi = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_wifi, 0);
                }
                break;
            case R.id.switch_key_sound:
                if (!isKeySound) {
                    keySound = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_key_sound, 1);
                } else {
                    keySound = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_key_sound, 0);
                }

                break;
            case R.id.switch_calling_shake:
                if (!isCallingShark) {
                    callingShark = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_calling_shake, 1);
                } else {
                    callingShark = "0";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_calling_shake, 0);
                }
                break;
            case R.id.switch_miss_call:
                LogUtils.i("isMisCallTransfer:" + isMisCallTransfer);
                if (!isMisCallTransfer) {
                    misCallTransfer = "1";
                    setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                            R.id.switch_miss_call, 1);
                } else {
                    // Turning missed-call transfer off needs confirmation, so the switch is forced
                    // back on until the user confirms.
                    switchMissCall.setChecked(true);
                    DialogHelper.getInstance().showDialog(this, null, 0,
                            R.string.prompt_miss_call, R.string.confirm, R.string.cancel,
                            () -> {
                                misCallTransfer = "0";
                                switchMissCall.setChecked(false);
                                setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                                                R.id.switch_miss_call, 0);
                            } , null, true);
                }
                // This writes the cached old value, not the new one; the stored key changes only
                // when setViewDate reloads it.
                SPUtils.getInstance().put("call_transfer", this.isMisCallTransfer);
                break;
            default:
                break;
        }
    }

    /**
     * Confirming sends onlineMode "1". Cancel restores the switch from the stored preference,
     * which defaults to on.
     */
    private void showCallServerDialog() {
        String tip = getString(R.string.calling_server_on);
        String title = getString(R.string.call_transfer_dialog_tip_title);
        DialogUtils.twoButtonDialog(context, title, tip,
                getString(R.string.confirm), getString(R.string.cancel),
                "callServerOpen", true, new TwoButtonDialogView.DialogEventListener() {
                    @Override
                    public void onLeftButtonClick(DialogFragment dialog) {
                        callServerStr = "1";
                        setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                                R.id.switch_call_server, 1);
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(DialogFragment dialog) {
                        boolean isCallServer = SPUtils.getInstance().getBoolean("call_server", true);
                        switchCallServer.setChecked(isCallServer);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Confirming sends onlineMode "0"; cancel restores the switch the same way as
     * showCallServerDialog.
     */
    private void cancelCallServerDialog() {
        String tip = getString(R.string.calling_server_off);
        String title = getString(R.string.call_transfer_dialog_tip_title);
        DialogUtils.twoButtonDialog(context, title, tip,
                getString(R.string.confirm), getString(R.string.cancel),
                "callServerClosed", false, new TwoButtonDialogView.DialogEventListener() {
                    @Override
                    public void onLeftButtonClick(DialogFragment dialog) {
                        callServerStr = "0";
                        setStepStatus(wifi, keySound, callingShark, misCallTransfer, callServerStr, signalPoorStr,
                                R.id.switch_call_server, 0);
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(DialogFragment dialog) {
                        boolean isCallServer = SPUtils.getInstance().getBoolean("call_server", true);
                        switchCallServer.setChecked(isCallServer);
                        dialog.dismiss();
                    }
                });

    }

    private void exitAccountDialog() {
        String[] menuItems = {getString(R.string.exit_tips)};
        DialogHelper.getInstance().showDialog(this, (dialog1, itemView, position, id) -> exitAccount(), Arrays.asList(menuItems));
    }


    /**
     * The server logout is started first, then the push alias is cleared with an empty string,
     * local login is cleared, and the screen moves to login. Logout callbacks may come back after
     * finish().
     */
    private void exitAccount() {
        this.loginOut();
        JPushInterface.setAlias(this, "", mAliasCallback);
        UserUtils.getInstance().exitLogin(context);
        UserLoginActivity.startActivity(this);
        finish();
    }

    private void loginOut() {
        getPresenter().loginOut(mCompositeDisposable);
    }

    /**
     * Parameter order has to match modifySetupStatus: shake is the call transfer flag and vibrate
     * is the poor-signal flag.
     */
    private void setStepStatus(String wifi, String keySound, String callingShake, String shake, String callServerStr,
                               String vibrate, int viewId, int type) {
        getPresenter().modifySetupStatus(mCompositeDisposable, wifi, keySound, callingShake, shake, callServerStr, vibrate, viewId, type);
    }

    private void getUserSettingStatus() {
        getPresenter().getUserSettingStatus(mCompositeDisposable);
    }

    /**
     * The loading dialog is built once and reused later; it is shown again only when it is hidden.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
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
        // 保存用户设置情况
        UserUtils.getInstance().saveUserSettingStatus(bean);

        setViewDate();

    }

    @Override
    public void onLogOutSuccess(Result result) {
        ToastUtils.showToast(this, result.getMessage());
        LinkPlanAlertEvent event = new LinkPlanAlertEvent();
        event.setStart(false);
        EventBus.getDefault().post(event);
    }

    /**
     * type 0 means off. Only the call server toggle restarts CallService, passing "0" or "1". The
     * status is then reloaded so the toggles match the server.
     */
    @Override
    public void onModifyStatusLoadSuccess(Result result, int viewId, int type) {
        int closeServerFlag = 0;
        if (type == closeServerFlag) {
            if (viewId == R.id.switch_call_server) {
                CallService.startService(context, "0");
            }
        } else if (viewId == R.id.switch_call_server) {
            CallService.startService(context, "1");
        }
        ToastUtils.showToast(getApplicationContext(), result.getMessage());
        getUserSettingStatus();
    }

    @Override
    public void onGetStatusLoadFailed(ApiException e) {
        stopLoading();
    }

    @Override
    public void onLogOutFailed(ApiException e) {
        stopLoading();
    }

    /**
     * When the request fails, CallService is restarted with the value the server still has, the
     * opposite of the requested one; the status reload afterwards puts the toggles back in line
     * with the server.
     */
    @Override
    public void onModifyStatusLoadFailed(ApiException e, int viewId, int type) {
        int closeServerFlag = 0;
        if (type == closeServerFlag) {
            if (viewId == R.id.switch_call_server) {
                CallService.startService(context, "1");
            }
            ToastUtils.showToast(getApplicationContext(), getString(R.string.close_fail));
        } else {
            if (viewId == R.id.switch_call_server) {
                CallService.startService(context, "0");
            }
            ToastUtils.showToast(getApplicationContext(), getString(R.string.open_fail));
        }
        getUserSettingStatus();
        stopLoading();
    }

    /**
     * Handles only MSG_SET_ALIAS, retrying JPush setAlias with the alias carried in msg.obj.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.i("Set alias in handler.");
                    JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, mAliasCallback);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Any result code other than 0 schedules another try after 30 s (1000 * 30 ms). The retry uses
     * this same callback, so failures keep repeating every 30 s with no limit.
     */
    private final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
        int successCode = 0;
        if (code != successCode) {
            // 延迟 30 秒来调用 Handler 设置别名
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
        }
    };

}
