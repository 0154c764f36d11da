/*
 * Runs the in-call screen for incoming and outgoing calls placed through UNISDKManager: ringing,
 * dialling, answering, mute, hands-free, recording, keypad tones and hang-up. The static
 * startActivity helpers set the shared "isCalling" preference before launching, beforeInit only
 * lets the screen open while that flag is set, and finish clears it. Call progress arrives as
 * EventBus CallStatusEvents, and callStatusEvent drives the UI from status 3 (early) through 5
 * (established) to 6 (terminated), where it tears down and finishes. Hang-up paths go through
 * hangUpAll, which also schedules a synthetic status-6 event so the screen still closes if the SDK
 * never reports one. Timers and presenter requests are kept in mCompositeDisposable, which finish
 * clears.
 */
package com.miveza.ccasst.module.call;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.CallRefreshForCallLog;
import com.miveza.ccasst.event.CallStatusEvent;
import com.miveza.ccasst.event.JPushAccountInvalidMsgEvent;
import com.miveza.ccasst.event.NetWorkConnectedTypeEvent;
import com.miveza.ccasst.event.NetworkPoorEvent;
import com.miveza.ccasst.event.ShutdownEvent;
import com.miveza.ccasst.event.StopUpdateCallLogEvent;
import com.miveza.ccasst.event.SystemIncomingEvent;
import com.miveza.ccasst.event.UpdateCustomerEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.NotificationHelper;
import com.miveza.ccasst.helper.PermissionHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.helper.RxHelper;
import com.miveza.ccasst.module.customer.CustomerListActivity;
import com.miveza.ccasst.module.customer.details.CustomerDetailsActivity;
import com.miveza.ccasst.module.customer.edit.EditAndAddCustomerActivity;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.receiver.IncomingCall;
import com.miveza.ccasst.service.CallMusicService;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.PhoneCallingUtils;
import com.miveza.ccasst.utils.PhoneContextualModelUtils;
import com.miveza.ccasst.utils.RomUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.elvishew.xlog.XLog;
import com.garvaren.sdkcb.UNISDKManager;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 功能作用：拨打电话页面
 */

public class CallActivity extends BaseMvpActivity<CallContract.View, CallContract.Presenter> implements
        CallContract.View {
    /**
     * Values of the "call_type" extra; initView falls back to CALL_IN when the extra is missing.
     */
    public static final int CALL_OUT = 1;
    public static final int CALL_IN = 2;
    /**
     * Latest status from any CallStatusEvent, stored before the call-id filter; onKeyDown reads it
     * to choose between call volume and ring volume.
     */
    private int callingStatus = 0;
    /**
     * Read in onStart, where 6 stands for a terminated session, matching the status numbers
     * handled in callStatusEvent.
     */
    public static int callStatus;
    @BindView(R.id.etNum)
    EditText etNum;
    @BindView(R.id.tv_belonging_to)
    TextView tvBelongingTo;
    @BindView(R.id.tv_callHint)
    TextView tvCallHint;
    /**
     * Answer button; it is only useful for incoming calls, so initView hides it for outgoing ones
     * and status 5 hides it once connected.
     */
    @BindView(R.id.iv_hand_on)
    ImageButton ivHandOn;
    /**
     * Dial pad panel, opened by tv_keyboard and closed by tv_pack_up_keyboard.
     */
    @BindView(R.id.rlDials)
    RelativeLayout rlDials;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_hands_free)
    TextView tvHandsFree;
    @BindView(R.id.tv_nameNum)
    TextView tvNameNum;
    @BindView(R.id.tvCustomer)
    TextView tvCustomer;
    @BindView(R.id.tv_novoc)
    TextView tvNovoc;
    @BindView(R.id.tv_keyboard)
    TextView tvKeyboard;
    /**
     * Two-minute outgoing-call timeout; removed from the composite (which disposes it) when the
     * session reaches status 5.
     */
    private Disposable callOutTimeOutDisposable;
    /**
     * Ticks the recording duration into tvRecord; disposed when recording stops or the call ends.
     */
    private Disposable recordTimerDisposable;
    /**
     * Ticks the call duration into tvCallHint from status 5 until status 6.
     */
    private Disposable callingTimerDisposable;
    /**
     * SDK call id: 0 when launched without one, replaced by the first event's id for outgoing
     * calls, and set to -1 once the session terminates.
     */
    private int callId;
    /**
     * Dialled or calling number with all whitespace removed; never null after initView, because
     * later code calls equals and trim on it.
     */
    private String callNum;
    private String callName;
    private int callType;
    private static final String EXTRA_CALL_NUM = "call_num";
    private static final String EXTRA_CALL_NAME = "call_name";
    private static final String EXTRA_CALL_ID = "call_id";
    private static final String EXTRA_CALL_TYPE = "call_type";
    private Intent musicCalling;
    private SensorManager sensorManager;
    /**
     * Set when the user hangs up or rejects, so a terminated incoming call is not reported as
     * missed.
     */
    private boolean isRefuse = false;
    /**
     * Proximity wake lock that turns the screen off while the phone is held to the ear.
     */
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * Lets the "calling over mobile data" warning show at most once per screen.
     */
    private boolean netWorkChangeHint = true;


    /**
     * Launch for a call with no SDK call id yet. The "isCalling" flag must be written before the
     * activity starts, because beforeInit finishes the screen when it is false.
     */
    public static void startActivity(Context context, String callNumber, String
            callName, int callType) {
        SPUtils.getInstance().put("isCalling", true);
        //停止更新通话记录
        EventBus.getDefault().post(new StopUpdateCallLogEvent());
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(EXTRA_CALL_NUM, callNumber);
        intent.putExtra(EXTRA_CALL_NAME, callName);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        context.startActivity(intent);
    }

    /**
     * Launch with a known SDK call id. FLAG_ACTIVITY_NEW_TASK is required by Android when the
     * context is not an Activity, so this can be called from a service or receiver.
     */
    public static void startActivity(Context context, String callNumber, String
            callName, int call_id, int callType) {
        SPUtils.getInstance().put("isCalling", true);
        //停止更新通话记录
        EventBus.getDefault().post(new StopUpdateCallLogEvent());
        Intent intent = new Intent(context, CallActivity.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CALL_NUM, callNumber);
        intent.putExtra(EXTRA_CALL_NAME, callName);
        intent.putExtra(EXTRA_CALL_ID, call_id);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        context.startActivity(intent);
    }

    @Override
    public CallContract.Presenter createPresenter() {
        return new CallPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_call;
    }

    @Override
    protected void beforeInit() {
        // The flag is false when nothing started a call, for example after finish or status 6
        // cleared it, so the screen redirects to EntryActivity instead of showing a dead call.
        if (!SPUtils.getInstance().getBoolean("isCalling", false)) {
            finish();
            // Set before super.beforeInit() runs so the base class sees it for this launch.
            breakActivity = true;
            startActivity(new Intent(this, EntryActivity.class));
        } else {
            // These ROMs always get the show-when-locked flag; on other devices it depends on
            // PermissionHelper.isAllow(1), and otherwise the keyguard is dismissed instead.
            if (RomUtils.isOppo() || RomUtils.isHuawei() || RomUtils.isSamsung()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            } else if (PermissionHelper.getInstance().isAllow(1)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
            // Keeps the screen on and wakes it so an incoming call is visible without user action.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.beforeInit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BarUtils.transparentStatusBar(this);
        long time = System.currentTimeMillis();
        // Registered before any presenter request is made, so call-status events that arrive while
        // the screen starts up are not lost.
        EventBus.getDefault().register(this);
        // Clears any mute left over from a previous call, since tv_novoc starts in the unmuted
        // state.
        UNISDKManager.getUnisdkManager().unMute();
        NotificationHelper.getInstance().cancelNotification(NotificationHelper.UDID_INCALL_MISSED);
        UNISDKManager.getUnisdkManager().setNetWorkFlag(true);

        Intent intent = getIntent();
        if (intent != null) {
            LogUtils.e("callActivity Intent:" + intent.getExtras());
            callNum = intent.getStringExtra(EXTRA_CALL_NUM);
            // Strips every whitespace character, e.g. "138 0013 8000" becomes "13800138000", so it
            // matches stripped customer phones in updateCustomerEvent; null or empty becomes "".
            callNum = TextUtils.isEmpty(callNum) ? "" : callNum.replaceAll("\\s*", "");//去除空格
            callName = intent.getStringExtra(EXTRA_CALL_NAME);
            callId = intent.getIntExtra(EXTRA_CALL_ID, 0);
            callType = intent.getIntExtra(EXTRA_CALL_TYPE, CALL_IN);
        }
        getPresenter().getNumBelongingTo(mCompositeDisposable, callNum);
        // Incoming: ring or vibrate per ringer mode, apply the Wi-Fi-only check, and hide the
        // in-call buttons until status 5 shows them.
        if (callType == CALL_IN) {
            //设置手机情景模式
            setPhoneContextualModel();
            //wifi呼叫
            callingForWIFI();
            setFunctionBtnState(View.INVISIBLE);
        } else if (callType == CALL_OUT) {
            tvCallHint.setText(getString(R.string.calling));
            ivHandOn.setVisibility(View.GONE);
            setFunctionBtn(tvHandsFree, true, false, R.drawable.icon_hands_free_normal);
            setFunctionBtn(tvKeyboard, true, false, R.drawable.icon_keyboard_normal);
            getPresenter().callOut(mCompositeDisposable, callNum);
            callOutTimeOutDisposable = RxHelper.countdown(120L,
                    new RxHelper.CountdownListener() {
                        @Override
                        public void countdownEnd() {
                            LogUtils.i("initView 呼出超时");
                            hangUpAll();
                        }

                        @Override
                        public void countdown(Long aLong) {

                        }
                    });
            mCompositeDisposable.add(callOutTimeOutDisposable);
        }
        // Starts every call on the earpiece; tv_hands_free switches to the speaker.
        PhoneCallingUtils.getInstance().setAudioManagerSpeak(false);
        getPresenter().getCustomerInfo(mCompositeDisposable, callNum);
        LogUtils.i("onCreate() time: " + (System.currentTimeMillis() - time));

        // Asks for microphone access up front for both directions; callIn asks again before
        // answering.
        requestRecordPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("TaskId = " + this.getTaskId());
        // Re-registers the proximity listener each time the screen starts, mirroring the
        // unregister in onStop.
        setPowerAndSensor();

        SPUtils.getInstance().put("isCalling", true);
        // Passes this activity to IncomingCall.IncomingCallListener each time the screen starts.
        IncomingCall.IncomingCallListener.init(this);
        // A fresh intent is made for each start; onStop and status 6 stop the same service with
        // it.
        musicCalling = new Intent(CallActivity.this, CallMusicService.class);
        startService(musicCalling);
        //如果用户设备网络切换；网络不稳定，收不到SDK回调，手动挂断电话。
        if (callType == CALL_IN && callStatus == 6) {
            PhoneContextualModelUtils.stopRingsAndVibrator();
            hangUpAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wake lock is made in setPowerAndSensor together with sensorManager, so a non-null
        // sensorManager is used as the sign that setup ran; turning off reference counting lets a
        // single release drop every acquire.
        if (sensorManager != null) {
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release();
        }
        XLog.d("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        long time = System.currentTimeMillis();
        stopService(musicCalling);
        sensorManager.unregisterListener(sensorEventListener);
        LogUtils.i("onStop time = " + (System.currentTimeMillis() - time));
        XLog.d("onSTop");
    }

    /**
     * Every way out of the call screen ends here: it unregisters from EventBus, disposes all
     * timers and requests (including the hangUpAll fallback), stops ringing and clears
     * "isCalling".
     */
    @Override
    public void finish() {
        super.finish();
        LogUtils.i("finish");
        EventBus.getDefault().unregister(this);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        PhoneContextualModelUtils.stopRingsAndVibrator();
        SPUtils.getInstance().put("isCalling", false);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Boolean tag holds the button's selected state, and onViewClicked casts it back to
     * boolean to toggle, so each toggle button must pass through here before its first click.
     */
    private void setFunctionBtn(TextView tv, boolean enable, boolean selected, int icon) {
        tv.setTag(selected);
        tv.setEnabled(enable);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    private void setPowerAndSensor() {
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        PowerManager localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (localPowerManager != null) {
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        }
        // Asks for proximity readings at normal delay; readings go to sensorEventListener.
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] distance = event.values;
            if (distance != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of exactly 0 is treated as near, and any other value as far.
                if (distance[0] == 0.0) {//near
                    if (!localWakeLock.isHeld()) {
                        // The 10-minute timeout bounds how long the proximity lock can stay held
                        // if no far reading ever arrives.
                        localWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                    }
                } else {//far
                    if (!localWakeLock.isHeld()) {
                        // Reference counting is turned off so one release undoes any number of
                        // acquires.
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.release();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Chooses the incoming-call alert from the ringer mode: silent does nothing, vibrate only
     * vibrates, and normal or unknown rings and vibrates.
     */
    private void setPhoneContextualModel() {
        //设置情景模式
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Stays -1 when AudioManager is unavailable, which falls to the default branch, so the
        // phone both rings and vibrates.
        int ringerMode = -1;
        if (manager != null) {
            ringerMode = manager.getRingerMode();
        }
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE://震动
                PhoneContextualModelUtils.startVibrate(this);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
            default:
                PhoneContextualModelUtils.startAlarm(this);
                PhoneContextualModelUtils.startVibrate(this);
        }
    }

    /**
     * Formats a second count as hours, minutes and seconds, e.g. 3725 gives h=1, m=125/60=2, s=5,
     * so "01:02:05". Hours are not capped, so 360000 gives "100:00:00". A fixed locale keeps the
     * digits the same on every device language.
     */
    public static String seconds2String(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * 是否启用了仅wifi呼叫，如果用户不在wifi环境提示用户
     */
    private void callingForWIFI() {
        // Applies only when the "call_wifi" preference is on and Wi-Fi is not connected; the
        // dialog lets the user answer anyway or reject.
        if (SPUtils.getInstance().getBoolean("call_wifi", false) && !NetworkUtils.isWifiConnected()) {
            DialogHelper.getInstance().showDialog(this, 0,
                    R.string.kindly_reminder,
                    R.string.set_no_wifi_for_calling,
                    R.string.callIn,
                    R.string.hang_up,
                    () -> callIn(),
                    () -> refuseCalling(),
                    false);
        }
    }

    /**
     * Answers only after RECORD_AUDIO is granted: it stops ringing, enables mute and record, and
     * calls answerCall with the current callId. If access is denied, it offers app settings and
     * closes the screen.
     */
    private void callIn() {
        XLog.d("请求授权信息");
        // Set to true while the system permission prompt is up and back to false in both
        // callbacks.
        SPUtils.getInstance().put("isCallingOperateCustomer", true);
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        XLog.d("获取到授权信息");
                        SPUtils.getInstance().put("isCallingOperateCustomer", false);
                        tvNovoc.setEnabled(true);
                        tvRecord.setEnabled(true);
                        PhoneContextualModelUtils.stopRingsAndVibrator();
                        UNISDKManager.getUnisdkManager().answerCall(callId, 200);
                    }

                    @Override
                    public void onDenied() {
                        XLog.d("拒绝授权信息");
                        SPUtils.getInstance().put("isCallingOperateCustomer", false);
                        //提示授权录音权限
                        DialogHelper.getInstance().showDialog(CallActivity.this, 0,
                                R.string.call_transfer_dialog_tip_title, R.string.failed_record_audio_permission,
                                R.string.forward_set, 0, () -> {
                                    PermissionUtils.launchAppDetailsSettings();
                                    finish();
                                }, null, false);
                    }
                })
                .request();
    }

    /**
     * Asks for microphone access as soon as the screen opens. On denial it shows the same settings
     * dialog as callIn and finishes, even while the call is still ringing or dialling.
     */
    private void requestRecordPermission() {
        SPUtils.getInstance().put("isCallingOperateCustomer", true);
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        XLog.d("获取到授权信息");
                        SPUtils.getInstance().put("isCallingOperateCustomer", false);
                    }

                    @Override
                    public void onDenied() {
                        XLog.d("拒绝授权信息");
                        SPUtils.getInstance().put("isCallingOperateCustomer", false);
                        //提示授权录音权限
                        DialogHelper.getInstance().showDialog(CallActivity.this, 0,
                                R.string.call_transfer_dialog_tip_title, R.string.failed_record_audio_permission,
                                R.string.forward_set, 0, () -> {
                                    PermissionUtils.launchAppDetailsSettings();
                                    finish();
                                }, null, false);
                    }
                })
                .request();
    }

    /**
     * Used both to reject a ringing call and to end an active one; isRefuse keeps the missed-call
     * notification from showing at status 6.
     */
    private void refuseCalling() {
        LogUtils.i("refuseCalling");
        isRefuse = true;
        PhoneContextualModelUtils.stopRingsAndVibrator();
        hangUpAll();
    }

    @OnClick({R.id.iv_keyboard_hand_off, R.id.iv_hand_on, R.id.tv_record, R.id.tv_pack_up_keyboard
            , R.id.key_num0, R.id.key_num1, R.id.key_num2, R.id.key_num3, R.id.key_num4, R.id.key_num5
            , R.id.key_num6, R.id.key_num7, R.id.key_num8, R.id.key_num9, R.id.key_num_star, R.id.key_num_well
            , R.id.tv_keyboard, R.id.tv_novoc, R.id.tv_hands_free, R.id.iv_hand_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hand_on:
                XLog.d("接听电话");
                callIn();
                break;
            case R.id.iv_keyboard_hand_off:
            // Both hang-up buttons, on the main panel and on the dial pad, end the call the same
            // way.
            case R.id.iv_hand_off:
                LogUtils.i("onViewClicked iv_keyboard_hand_off");
                refuseCalling();
                XLog.d("申请权限信息");
                break;
            case R.id.tv_pack_up_keyboard:
                // Closing the dial pad also clears the keypad button's selected tag, so the next
                // tv_keyboard click opens the pad again.
                rlDials.setVisibility(View.GONE);
                setFunctionBtn(tvKeyboard, true, false, R.drawable.icon_keyboard_normal);
                break;
            case R.id.tv_keyboard:
                // The keypad button only opens the pad; closing is left to tv_pack_up_keyboard.
                if (!(boolean) (tvKeyboard.getTag())) {
                    rlDials.setVisibility(View.VISIBLE);
                    setFunctionBtn(tvKeyboard, true, true, R.drawable.icon_keyboard_checked);
                }
                break;
            case R.id.tv_novoc:
                // Toggles the SDK microphone mute and keeps the tag in step with it.
                if (!(boolean) (tvNovoc.getTag())) {//静音
                    UNISDKManager.getUnisdkManager().mute();
                    setFunctionBtn(tvNovoc, true, true, R.drawable.icon_novoc_checked);
                } else {
                    UNISDKManager.getUnisdkManager().unMute();
                    setFunctionBtn(tvNovoc, true, false, R.drawable.icon_novoc_normal);
                }
                break;
            case R.id.tv_hands_free:
                // Toggles the speaker through PhoneCallingUtils; the tag records the current
                // route.
                if (!(boolean) (tvHandsFree.getTag())) {
                    PhoneCallingUtils.getInstance().setAudioManagerSpeak(true);
                    setFunctionBtn(tvHandsFree, true, true, R.drawable.icon_hands_free_checked);

                } else {
                    PhoneCallingUtils.getInstance().setAudioManagerSpeak(false);
                    setFunctionBtn(tvHandsFree, true, false, R.drawable.icon_hands_free_normal);
                }
                break;
            case R.id.tv_record:
                // Record toggling is gated by AppUtils.isNotFastDoubleClick(). When it returns
                // false, the click is ignored.
                if (!AppUtils.isNotFastDoubleClick()) {
                    return;
                }
                // Starting only asks the presenter; the timer starts in onStartRecordSuccess.
                // Stopping calls the SDK at once and disposes the timer.
                if (!(boolean) (tvRecord.getTag())) {
                    getPresenter().startRecord(mCompositeDisposable, callType, callNum);
                    setFunctionBtn(tvRecord, true, true, R.drawable.icon_record_checked);
                } else {
                    tvRecord.setText(R.string.record);
                    UNISDKManager.getUnisdkManager().recordStop();
                    if (recordTimerDisposable != null) {
                        mCompositeDisposable.remove(recordTimerDisposable);
                    }
                    setFunctionBtn(tvRecord, true, false, R.drawable.icon_record_normal);
                }
                break;
            case R.id.key_num0:
            case R.id.key_num1:
            case R.id.key_num2:
            case R.id.key_num3:
            case R.id.key_num4:
            case R.id.key_num5:
            case R.id.key_num6:
            case R.id.key_num7:
            case R.id.key_num8:
            case R.id.key_num9:
            case R.id.key_num_star:
            case R.id.key_num_well:
                // Each key's tag holds its character. It is appended to the display with the
                // cursor moved to the end, e.g. "12" then key "5" shows "125", and it is sent as a
                // DTMF tone on the current callId.
                String num = view.getTag().toString();
                etNum.setText(String.format("%s%s", etNum.getText(), num));
                etNum.setSelection(etNum.getText().length());
                UNISDKManager.getUnisdkManager().sendDTMF(callId, num);
                break;

        }
    }

    @Override
    public void onGetBelongingToSuccess(String belongingTo) {
        tvBelongingTo.setText(belongingTo);
    }

    @Override
    public void onCallOutSuccess(int result) {
        LogUtils.i("onCallOutSuccess result = " + result);
        // A non-zero result means the dial attempt failed and the screen closes; on zero the
        // screen waits for status events or the 120-second timeout.
        if (result != 0) {
            ToastUtils.showToast(getString(R.string.call_out_failed));
            finish();
        }
    }

    @Override
    public void onGetCustomerInfoSuccess(CustomerInfoBean customerInfo) {
        setCustomerView(customerInfo);
    }

    /**
     * A null customer switches the button to add-customer mode and resolves a display name; a
     * non-null customer shows its name, or the number when the name is empty, and the button opens
     * the details screen.
     */
    private void setCustomerView(CustomerInfoBean customerInfo) {
        if (customerInfo == null) {
            tvCustomer.setText(R.string.customer_add);
            setFunctionBtn(tvCustomer, true, false, R.drawable.icon_customer_add);
            // A name passed in by the caller wins; otherwise DID accounts search local contacts,
            // and other accounts search enterprise staff first.
            if (!TextUtils.isEmpty(callName)) {
                tvNameNum.setText(callName);
            } else {
                if (UserUtils.getInstance().isDIDNumber()) {
                    //先查询本地通讯录，再跳转到客户列表添加客户页面
                    getPresenter().searchLocalContactForPhone(mCompositeDisposable, callNum);
                } else {
                    //企业客户查询
                    getPresenter().searchEntContactForPhone(mCompositeDisposable, callNum);
                }
            }
            tvCustomer.setOnClickListener((v) -> {
                setFunctionBtn(tvCustomer, true, false, R.drawable.icon_customer_add_checked);
                // 400-number accounts without the omni permission only get an info dialog, whose
                // confirm restores the normal add icon.
                if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
                    DialogHelper.getInstance().showDialog(CallActivity.this, null,
                            R.string.tips_camera, R.string.no_omni_permission_hint,
                            R.string.confirm, 0, () -> {
                                setFunctionBtn(tvCustomer, true, false, R.drawable.icon_customer_add);
                            }, null, false);
                } else {
                    showAddCustomerDialog();
                }
            });
        } else {
            if (TextUtils.isEmpty(customerInfo.getName())) {
                tvNameNum.setText(callNum);
            } else {
                tvNameNum.setText(customerInfo.getName());
            }
            tvCustomer.setText(R.string.customer_detail);
            setFunctionBtn(tvCustomer, true, false, R.drawable.selector_call_customer_detail);
            tvCustomer.setOnClickListener((v) -> {
                SPUtils.getInstance().put("isCallingOperateCustomer", true);
                CustomerDetailsActivity.startActivity(CallActivity.this, customerInfo.getCustomerUuid(),
                        CustomerDetailsActivity.FLAG_OTHER);
            });
        }
    }

    /**
     * Item 0 opens a new-customer form with the number stripped of spaces, and item 1 opens the
     * customer list with the trimmed number; both are refused with a toast for 400-number accounts
     * without omni. Dismissing restores the normal add icon.
     */
    private void showAddCustomerDialog() {
        DialogHelper.getInstance().showDialog(CallActivity.this, (parent, view, position, id) -> {
            switch (position) {
                case 0:
                    if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
                        ToastUtils.showToast(R.string.no_omni_add_customer);
                    } else {
                        SPUtils.getInstance().put("isCallingOperateCustomer", true);
                        EditAndAddCustomerActivity.startActivity(this, 0, callNum.trim().replace(" ", ""), true);
                    }
                    break;
                case 1:

                    if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
                        ToastUtils.showToast(R.string.no_omni_add_customer_2);
                    } else {
                        SPUtils.getInstance().put("isCallingOperateCustomer", true);
                        CustomerListActivity.startActivity(this, callNum.trim());
                    }
                    break;
                default:
                    break;
            }
        }, () -> {
            setFunctionBtn(tvCustomer, true, false, R.drawable.icon_customer_add);
        }, Arrays.asList(ResHelper.getStringArray(R.array.call_add_customer)));
    }

    @Override
    public void onStartRecordSuccess(Integer result) {
        // Resets the label before the first tick, then shows each emitted count as seconds, e.g.
        // 75 becomes "00:01:15".
        tvRecord.setText("00:00:00");
        recordTimerDisposable = RxHelper.timer(aLong -> {
            tvRecord.setText(seconds2String(aLong));
        });
        mCompositeDisposable.add(recordTimerDisposable);
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onFailed(ApiException e) {
    }

    @Override
    public void onGetEntContactByPhoneSuccess(EntContactBean.StaffBean bean) {
        // A null staff entry falls back to the local contact search; a staff entry with an empty
        // name shows the number.
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getName())) {
                tvNameNum.setText(callNum);
            } else {
                tvNameNum.setText(bean.getName());
            }
        } else {
            getPresenter().searchLocalContactForPhone(mCompositeDisposable, callNum);
        }
    }

    @Override
    public void onGetEntContactByPhoneFailed(ApiException error) {
        // An enterprise lookup failure also falls back to local contacts, so a name is still
        // sought.
        getPresenter().searchLocalContactForPhone(mCompositeDisposable, callNum);
    }

    @Override
    public void onGetLocalContactByPhoneSuccess(Contact contact) {
        // Shows the number when no contact matches or the contact's name is empty.
        String name =  contact == null || TextUtils.isEmpty(contact.getName()) ? callNum : contact.getName();
        tvNameNum.setText(name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCustomerEvent(UpdateCustomerEvent event) {
        // Runs when a customer is saved elsewhere; the screen shows that customer only if one of
        // its six phones, stripped of whitespace, equals callNum, and otherwise goes back to add
        // mode.
        if (event == null || event.getCustomerInfo() == null) {
            return;
        }
        CustomerInfoBean customerInfo = event.getCustomerInfo();
        if (callNum.equals(customerInfo.getPhone1().replaceAll("\\s*", ""))
                || callNum.equals(customerInfo.getPhone2().replaceAll("\\s*", ""))
                || callNum.equals(customerInfo.getPhone3().replaceAll("\\s*", ""))
                || callNum.equals(customerInfo.getPhone4().replaceAll("\\s*", ""))
                || callNum.equals(customerInfo.getPhone5().replaceAll("\\s*", ""))
                || callNum.equals(customerInfo.getPhone6().replaceAll("\\s*", ""))) {
            setCustomerView(customerInfo);
        } else {
            setCustomerView(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callStatusEvent(CallStatusEvent event) {
        int status = event.getLast_status();
        // Stored before the call-id check, so volume keys follow the newest status even for events
        // about another call.
        callingStatus = status;
        LogUtils.i("callStatus = " + event.getCallStatus());
        // A callId of -1 means the previous session ended (status 6 resets it), so the first event
        // that arrives adopts its call id as the current call. An outgoing call is started without
        // a call id (it defaults to 0), so it adopts the first event's id too.
        if (callId == -1 || (callType == CALL_OUT && callId == 0)) {
            callId = event.getCall_id();
        }
        // Events for other calls are ignored once the current call id has been set.
        if (callId != event.getCall_id()) {
            return;
        }
        switch (status) {
            case 6://Session is terminated.
                long time = System.currentTimeMillis();
                // The teardown is wrapped so that an exception in any step still reaches finish
                // and CallService.startPlay in the finally block.
                try {
                    SPUtils.getInstance().put("isCalling", false);
                    tvCallHint.setText(R.string.call_end);
                    PhoneContextualModelUtils.setVibratorTime(this, 200L);
                    if (callingTimerDisposable != null) {
                        mCompositeDisposable.remove(callingTimerDisposable);
                    }
                    // Marks the session as over, so the next event's call id is adopted.
                    callId = -1;
                    CallService.callIdNum = 0;
                    NotificationHelper.getInstance().cancelNotification(NotificationHelper.UDID_CALLING);
                    setFunctionBtnNoClick();
                    UNISDKManager.getUnisdkManager().recordStop();
                    if (recordTimerDisposable != null) {
                        mCompositeDisposable.remove(recordTimerDisposable);
                    }
                    // A missed-call notification is shown only for an incoming call that the user
                    // did not reject and whose status text contains "36".
                    if (callType == CALL_IN && !isRefuse && event.getCallStatus().contains("36")) {
                        NotificationHelper.getInstance().showMissedIncallNotification(callNum);
                    }
                    EventBus.getDefault().post(new CallRefreshForCallLog());
                    stopService(musicCalling);
                    // Unregistered here as well as in onStop, because finish may happen before the
                    // screen stops.
                    sensorManager.unregisterListener(sensorEventListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("error: " + e.getMessage());
                } finally {
                    finish();
                    CallService.startPlay();
                }
                LogUtils.i("PJSIP_INV_STATE_DISCONNECTED time = " + (System.currentTimeMillis() - time));
                break;
            case 3://Early state
                // Only outgoing calls change the hint to ringing; for both directions
                // CallService.pausePlay runs on the early state.
                if (callType == CALL_OUT) {
                    tvCallHint.setText(getString(R.string.ringing));
                }
                //主叫被叫响铃状态
                CallService.pausePlay();
                break;
            case 5: //When session is established.
                // Connected: hide the answer button, cancel the outgoing timeout, show and reset
                // the buttons, and start the call timer from "00:00:00".
                if (ivHandOn.isShown()) {
                    ivHandOn.setVisibility(View.GONE);
                }
                if (callOutTimeOutDisposable != null) {
                    mCompositeDisposable.remove(callOutTimeOutDisposable);
                }
                setFunctionBtnState(View.VISIBLE);
                setFunctionBtn(tvNovoc, true, false, R.drawable.icon_novoc_normal);
                setFunctionBtn(tvRecord, true, false, R.drawable.icon_record_normal);
                setFunctionBtn(tvKeyboard, true, false, R.drawable.icon_keyboard_normal);
                // Hands-free is reset only if it was never set up or was disabled, so a speaker
                // choice made while an outgoing call was ringing is kept.
                if (tvHandsFree.getTag() == null || !tvHandsFree.isEnabled()) {
                    setFunctionBtn(tvHandsFree, true, false, R.drawable.icon_hands_free_normal);
                }
                tvCallHint.setText("00:00:00");
                callingTimerDisposable = RxHelper.timer(aLong -> {
                    tvCallHint.setText(seconds2String(aLong));
                });
                mCompositeDisposable.add(callingTimerDisposable);
                // The short connect vibration is on unless the "calling_shake" preference turns it
                // off.
                if (SPUtils.getInstance().getBoolean("calling_shake", true)) {
                    PhoneContextualModelUtils.setVibratorTime(this, 200L);
                }
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkTypeEvent(NetWorkConnectedTypeEvent event) {
        LogUtils.i("netWorkTypeEvent");
        mCompositeDisposable.remove(mCompositeDisposable);
        // Waits 3 seconds for the network to settle, then hangs up if there is no connection, or
        // warns once if the call now runs over mobile data.
        Disposable disposable = RxHelper.countdown(3L, new RxHelper.CountdownListener() {
            @Override
            public void countdownEnd() {
                LogUtils.i("event.getType() = " + event.getType());
                if (!NetworkUtils.isConnected()) {
                    hangUpAll();
                    LogUtils.i("netWorkTypeEvent !NetworkUtils.isConnected()");
                } else if (!NetworkUtils.isWifiConnected() && netWorkChangeHint) {
                    netWorkChangeHint = false;
                    DialogHelper.getInstance().showDialog(CallActivity.this,
                            0, R.string.kindly_reminder, R.string.call_for_mobile_flow, R.string.confirm,
                            0, null, null, true);
                }
            }

            @Override
            public void countdown(Long aLong) {

            }
        });
        mCompositeDisposable.add(disposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkPoor(NetworkPoorEvent event) {
        // The vibration can be turned off with "calling_network_poor_shake"; the toast always
        // shows.
        if (SPUtils.getInstance().getBoolean("calling_network_poor_shake", true)) {
            PhoneContextualModelUtils.startOnceVibrate(this);
        }
        com.blankj.utilcode.util.ToastUtils.showLong(R.string.call_network_poor);
    }

    /**
     * A system phone call, an account-invalid push or a shutdown all end the VoIP call through
     * hangUpAll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemIncomingEvent(SystemIncomingEvent event) {
        LogUtils.i("systemIncomingEvent");
        hangUpAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountInvalidEvent(JPushAccountInvalidMsgEvent event) {
        LogUtils.i("accountInvalidEvent");
        hangUpAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemShutdownEvent(ShutdownEvent event) {
        LogUtils.i("systemShutdownEvent");
        hangUpAll();
    }

    /**
     * Asks the SDK to end every call and disables all buttons at once. A 10-second fallback then
     * feeds callStatusEvent a synthetic event with the current callId, so the id check passes and
     * the screen still closes. If a real status 6 comes first, finish disposes the fallback.
     */
    private void hangUpAll() {
        LogUtils.i("hangUpAll");
        UNISDKManager.getUnisdkManager().hangUpAll();
        setFunctionBtnNoClick();
        Disposable disposable = RxHelper.countdown(10L, new RxHelper.CountdownListener
                () {
            @Override
            public void countdownEnd() {
                //如果没有返回callStatus就通过这种方式延时关闭
                CallActivity.this.callStatusEvent(new CallStatusEvent(callId, 486, new int[]{0, 0, 0, 0, 0, 6}));
            }

            @Override
            public void countdown(Long aLong) {

            }
        });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the call screen can only be left by ending the call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {//降低音量
            LogUtils.i("onKeyDown:KeyEvent.KEYCODE_VOLUME_DOWN");
            // Outgoing calls always change call volume. Incoming calls change call volume at
            // status 4 or 5 and ring volume otherwise, e.g. at status 3 while still ringing.
            // Returning true stops the system from also changing the volume.
            if (callType == CALL_OUT) {
                PhoneCallingUtils.getInstance().setCallingDown();
            } else if (callType == CALL_IN) {
                if (callingStatus == 4 || callingStatus == 5) {
                    PhoneCallingUtils.getInstance().setCallingDown();
                } else {
                    PhoneCallingUtils.getInstance().setRingDown();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {//增加音量
            LogUtils.i("onKeyDown:KeyEvent.KEYCODE_VOLUME_UP");
            if (callType == CALL_OUT) {
                PhoneCallingUtils.getInstance().setCallingUP();
            } else if (callType == CALL_IN) {
                if (callingStatus == 4 || callingStatus == 5) {
                    PhoneCallingUtils.getInstance().setCallingUP();
                } else {
                    PhoneCallingUtils.getInstance().setRingUP();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows or hides the five in-call buttons together; incoming calls hide them until status 5.
     */
    public void setFunctionBtnState(int visible) {
        tvNovoc.setVisibility(visible);
        tvRecord.setVisibility(visible);
        tvHandsFree.setVisibility(visible);
        tvKeyboard.setVisibility(visible);
        tvCustomer.setVisibility(visible);
    }

    /**
     * Used once a hang-up starts or the session ends: every button is disabled, its selected tag
     * becomes false and it shows the unclickable icon.
     */
    private void setFunctionBtnNoClick() {
        setFunctionBtn(tvNovoc, false, false, R.drawable.icon_novoc_unclickable);
        setFunctionBtn(tvHandsFree, false, false, R.drawable.icon_hands_free_unclickable);
        setFunctionBtn(tvKeyboard, false, false, R.drawable.icon_keyboard_unclickable);
        setFunctionBtn(tvCustomer, false, false, R.drawable.icon_customer_unclickable);
        setFunctionBtn(tvRecord, false, false, R.drawable.icon_record_unclickable);
    }

}
