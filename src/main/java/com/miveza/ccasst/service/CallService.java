package com.miveza.ccasst.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.event.CallStatusEvent;
import com.miveza.ccasst.event.NetworkPoorEvent;
import com.miveza.ccasst.event.StopUpdateCallLogEvent;
import com.miveza.ccasst.helper.NotificationHelper;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.utils.KeySoundUtil;
import com.miveza.ccasst.utils.PhoneCallingUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ShellUtils;
import com.blankj.utilcode.util.Utils;
import com.elvishew.xlog.XLog;
import com.garvaren.sdk.union400;
import com.garvaren.sdkcb.ICallback;
import com.garvaren.sdkcb.UNISDKManager;
import com.garvaren.sdkcb.UniCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground service that registers the SIP account, answers or rejects incoming calls, keeps a
 * silent loop playing, and probes latency to the SIP server every 3 seconds.
 */
public class CallService extends Service implements ICallback, UniCallback.INetWork, UniCallback.Sip_Log {
    private static final String TAG = "CallService";
    private static final String EXTRA_CALL_NUM = "call_num";

    private static final String EXTRA_CALL_NAME = "call_name";

    private static final String EXTRA_CALL_ID = "call_id";
    private static final String EXTRA_CALL_TYPE = "call_type";

    private static final String EXTRA_CALL_SERVER="callServer";
    /**
     * Counts live SIP calls. It goes up on each accepted incoming call and on each state report
     * with ans[1] == 1. It is reset to 0 only in onDestroy. Any value above 0 makes new incoming
     * calls get 486.
     */
    public static int callIdNum = 0;

    /**
     * 是否是 开启通话服务
     */
    private static String callServerFlag;

    /**
     * 记录 电话状态 三角等待
     */
    private static int[][] last_state = {
            {0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0}
    };
    /**
     * sip注册状态-1为初始状态
     */
    public static int sSipRegisterState = -1;
    private static MediaPlayer mediaPlayer = null;

    private Disposable monitorDisposable;
    /** The keyguard lock taken for a ringing call, until that call ends. */
    @SuppressLint("InvalidWakeLockTag")
    private KeyguardManager.KeyguardLock keyguardLock;

    public static void startService(Context context) {
        // When the service is already running it returns early, so callServerFlag keeps its
        // previous value.
        if (ServiceUtils.isServiceRunning(CallService.class)) return;
        startService(context, null);
    }

    /**
     * 启动服务
     *
     * @param context
     * @param service 是否是启动 声音文件服务的标识符
     */
    public static void startService(Context context, String service) {
        // This is static and read by startPlay. Only "1" allows the silent loop to restart.
        callServerFlag = service;
        Intent intent = new Intent(context, CallService.class);
        if (null != service) {
            intent.putExtra(EXTRA_CALL_SERVER, service);
        }
        // On O and later, startForegroundService requires a foreground notification soon after
        // start. onCreate and onStartCommand provide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, CallService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If the call_server preference is missing it counts as true, so the silent loop starts by
        // default.
        boolean isCallServer = SPUtils.getInstance().getBoolean("call_server",true);
        //防止service被系统回收，变为前台服务
        NotificationHelper.getInstance().showNotificationForService(this,isCallServer);

        if (isCallServer) {
            createMediaPlayer();
        }
        LogUtils.i("isCallServer:"+isCallServer);
    }

    private boolean isTalking() {
        if (callIdNum > 0 || isTelephonyCalling()) {
            return true;
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XLog.e("CallService onStartCommand");
        // Defaults to "0" only when the intent is null. When a plain start has no extra, this
        // becomes null and neither the pause nor the start branch runs.
        String isCallServer = "0";
        if (null != intent) {
            isCallServer = intent.getStringExtra(EXTRA_CALL_SERVER);
            // 判断是否开启提示音
            if (!TextUtils.isEmpty(isCallServer)) {
                if ("0".equals(isCallServer)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        LogUtils.i("mediaPlayer: mediaPlayer.pause();");
                    }
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        LogUtils.i("mediaPlayer: mediaPlayer.start();");
                    } else {
                        createMediaPlayer();
                    }
                }
            }
        }

        // Below O the notification is reshown only for "1". On O and later it is always reshown,
        // and a null extra counts as not "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || "1".equals(isCallServer)) {
            NotificationHelper.getInstance().showNotificationForService(this,!"0".equals(isCallServer));
        }
        UNISDKManager.getUnisdkManager().setCBInterface(this);
        UNISDKManager.getUnisdkManager().setNetWorkInterface(this);
        UNISDKManager.getUnisdkManager().setSipLogInterface(this);

        String sipServer = UserUtils.getInstance().getSipService();
        String sipServerPort = UserUtils.getInstance().getSipServicePort();
        String sipUser = UserUtils.getInstance().getSipAccount();
        String sipPwd = UserUtils.getInstance().getSipPassword();
        LogUtils.i("CallService"+"sipServer=" + sipServer + "==sipServerPort+" + sipServerPort + "=sipUser=" + sipUser);
        XLog.d("sipServer=" + sipServer + "==sipServerPort+" + sipServerPort + "=sipUser=" + sipUser);
        // Each start command starts a new registration thread.
        new Thread() {
            public void run() {
                int initOk = 0;
                // SIP引擎未初始化时，用服务器下发的SIP账号初始化；结果记入sSipInitState，呼叫前据此提示
                if (union400.isInitOk() != 1 && !TextUtils.isEmpty(sipServer) && !TextUtils.isEmpty(sipServerPort)
                        && !TextUtils.isEmpty(sipUser) && !TextUtils.isEmpty(sipPwd)) {
                    MyApplication.sSipInitState = UNISDKManager.getUnisdkManager().initSip(NetworkUtils.getDomainAddress(sipServer),
                            sipUser, sipPwd, 0, Integer.parseInt(sipServerPort), 4);
                }
                while (true) {
                    // When any credential is empty the thread exits. The values are captured
                    // once, so they cannot change later.
                    if (TextUtils.isEmpty(sipServer) || TextUtils.isEmpty(sipServerPort) || TextUtils.isEmpty(sipUser) || TextUtils.isEmpty(sipPwd))
                        break;
                    initOk = union400.isInitOk();
                    LogUtils.i(">>>>>>> SIP initOk = " + initOk);
                    if (initOk == 1) {
                        LogUtils.i(">>>>>>> SIP 注册开始");
                        // 标记SIP未注册成功
                        sSipRegisterState = -1;
                        // Registration runs only once per thread. The loop breaks right after, and
                        // any later retry depends on the next start command.
                        UNISDKManager.getUnisdkManager().registerAcc(NetworkUtils.getDomainAddress(sipServer), sipUser,sipPwd, Integer.parseInt(sipServerPort), true);
                    } else {
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // With credentials present, the thread exits only after initialization is
                    // reported as 1. Until then it polls every 500 ms.
                    if (initOk==1){
                        break;
                    }
                }
            }
        }.start();
        startNetworkMonitor();
        // START_STICKY restarts the service with a null intent, so isCallServer stays "0" on
        // restart.
        return START_STICKY;
    }

    private void setCommingInWakeUpAndUnlock(Context context) {
        //唤醒
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isScreenOn()) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "bright");
            if (wakeLock != null) {
                // The lock is released immediately after acquire, so it only wakes the screen and
                // does not hold it for 10 minutes.
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                wakeLock.release();
            }
        }
        //解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // disableKeyguard stays in effect until reenableKeyguard is called, which call_state does
        // when the call ends.
        if (keyguardLock == null) keyguardLock = km.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != monitorDisposable && !monitorDisposable.isDisposed()) {
            monitorDisposable.dispose();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Shutting down clears the call count and hangs up every call, so a restarted service will
        // not reject calls because of an old count.
        callIdNum = 0;
        UNISDKManager.getUnisdkManager().hangUpAll();
        SPUtils.getInstance().put("isCalling", false);
        UNISDKManager.getUnisdkManager().unregisterAllAcc();
        UserUtils.getInstance().setSipRegister(false);
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isTelephonyCalling() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null &&
                (TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager.getCallState() || TelephonyManager.CALL_STATE_RINGING == telephonyManager.getCallState())) {
            return true;
        }
        return false;
    }

    private void createMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = createLocalMp3();
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
            // Looping the silent raw resource keeps audio playback active while the service runs.
            PhoneCallingUtils.getInstance().setAudioManagerSpeak(false);
        }
    }

    public MediaPlayer createLocalMp3() {
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.mute);
        // create() returns a prepared player. stop() moves it back to stopped, which is why
        // createMediaPlayer must call prepare() before start().
        mediaPlayer.stop();
        return mediaPlayer;
    }


    public static void startPlay() {
        if ("1".equals(callServerFlag)) {
            if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                LogUtils.i("======startPlay======" + mediaPlayer.isPlaying());
            }

        }
    }

    public static void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            LogUtils.i("======pausePlay======" + mediaPlayer.isPlaying());
        }
    }


    /**
     * Builds a full-screen incoming-call notification that opens CallActivity on top of
     * MainActivity.
     */
    private void showNotification(String callNum, int callid) {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

        Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
        //设置正在通话的标示
        SPUtils.getInstance().put("isCalling", true);
        //发布一个通知 关闭备案的更新
        EventBus.getDefault().post(new StopUpdateCallLogEvent());
        callIntent.putExtra(EXTRA_CALL_NUM, callNum);
        callIntent.putExtra(EXTRA_CALL_NAME, "");
        callIntent.putExtra(EXTRA_CALL_ID, callid);
        callIntent.putExtra(EXTRA_CALL_TYPE, CallActivity.CALL_IN);
        // MainActivity comes first so that pressing back from CallActivity lands on the main page.
        Intent[] intents = new Intent[]{mainIntent, callIntent};
        //第一个参数 Context
        //第二个参数 requestCode
        //第三个参数 Intent[] 数组,这里一定要第一个是应用的主页，其次才是跳转的页面
        //第四个参数 flag 一般都用 FLAG_UPDATE_CURRENT 覆盖
        PendingIntent pendingIntent = PendingIntent.getActivities(Utils.getApp(), 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        NotificationManager notificationMgr = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = 912;
        //适配 吊顶式 通知
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("callActivity", "showCallActivity", NotificationManager.IMPORTANCE_HIGH);
            notificationMgr.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(Utils.getApp(), "callActivity")
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle("您有一个来电")
                .setContentText(callNum)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                //设置通知优先级
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                //全屏通知，来电时直接弹出通话页面
                .setFullScreenIntent(pendingIntent, true)
                .build();
        notificationMgr.notify(notificationId, notification);

    }

    /**
     * Matches the whole callInfo string against MyApplication.limitIncomingRegex.
     */
    private boolean checkSipServerIP(String ip) {
        String limitRegex =  MyApplication.limitIncomingRegex;
        Pattern pattern = Pattern.compile(limitRegex);
        Matcher matcher = pattern.matcher(ip);
        LogUtils.i("limitIncomingRegex:"+limitRegex+" ip:"+ip);
        return matcher.matches();
    }

    @Override
    public void uni_network_state(float v, float v1, float v2) {

    }

    /**
     * Decides how to handle each incoming SIP call. If busy, it replies 486. If callInfo matches
     * the limit regex, it hangs up all calls. Otherwise it rings with 180 and opens the call
     * screen.
     */
    @Override
    public void inCommingCall(final int callid, String callInfo) {
        final String remoteNum;
        if (isTalking()) {
            UNISDKManager.getUnisdkManager().answerCall(callid, 486);
            return;
        } else if (checkSipServerIP(callInfo)) {
            // The match hangs up every call, not only this callid.
            UNISDKManager.getUnisdkManager().hangUpAll();
            return;
        } else {
            callIdNum++;
            UNISDKManager.getUnisdkManager().answerCall(callid, 180);
            String[] uriParts = callInfo.split("@");
            String[] userPart = uriParts.length > 0 ? uriParts[0].split(":") : new String[0];
            if (userPart.length > 1) {
                remoteNum = userPart[1];
            } else if (userPart.length == 1) {
                remoteNum = userPart[0];
            } else {
                remoteNum = "";
            }
            LogUtils.i(">>>>>>> SIP callid inCommingCall");

            CallActivity.callStatus = 3;
            CallActivity.startActivity(this, remoteNum, "", callid, CallActivity.CALL_IN);
            setCommingInWakeUpAndUnlock(this);
        }

    }

    @Override
    public void call_state(int call_id, int[] ans) {
        // Ids outside 0..5 would index past last_state, so those reports are dropped.
        if (call_id < 0 || call_id > 5) {
            return;
        }

        if (ans[1] == 1) {
            callIdNum++;
        }
        if (ans[1] == 6 && keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        // When the newest state is 6, the row is cleared before shifting. A new call on the same
        // id then starts from zeros and carries no old states.
        if (6 == last_state[call_id][5]) {
            last_state[call_id][0] = 0;
            last_state[call_id][1] = 0;
            last_state[call_id][2] = 0;
            last_state[call_id][3] = 0;
            last_state[call_id][4] = 0;
            last_state[call_id][5] = 0;
        }
        // Shifts the window left by one and appends the new state. For example, [0,0,0,1,3,5] plus
        // 6 becomes [0,0,1,3,5,6].
        last_state[call_id][0] = last_state[call_id][1];
        last_state[call_id][1] = last_state[call_id][2];
        last_state[call_id][2] = last_state[call_id][3];
        last_state[call_id][3] = last_state[call_id][4];
        last_state[call_id][4] = last_state[call_id][5];
        last_state[call_id][5] = ans[1];
        // Events are sent with the live row array, not a copy, so a later state report can change
        // the values before the delayed post runs.
        new Thread(() -> {
            if (ActivityUtils.getTopActivity() != null && CallActivity.class.equals(ActivityUtils.getTopActivity().getClass())) {
                EventBus.getDefault().post(new CallStatusEvent(call_id, ans[0], last_state[call_id]));
            } else {
                try {
                    //避免事件发送过早，页面创建eventbus未注册
                    Thread.sleep(1000);
                    EventBus.getDefault().post(new CallStatusEvent(call_id, ans[0], last_state[call_id]));
                    CallActivity.callStatus = last_state[call_id][5];
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }).start();
        LogUtils.i(">>>>>>> SIP callid = " + call_id + ", ints[0] = " + ans[0] + ", last_state[callid][5] = " + last_state[call_id][5]);
    }


    @Override
    public void uni_reg_state2(int account_id, int[] state) {
        boolean isRegister = false;
        // The status code is recorded only when state[0] is nonzero. Only code 200 counts as
        // registered.
        if (state[0] != 0) {
            if (state[1] == 200) {
                isRegister = true;
            }
            sSipRegisterState = state[1];
        }
        UserUtils.getInstance().setSipRegister(isRegister);
        LogUtils.i(">>>>>>> SIP isRegister = " + isRegister + ", state = " + Arrays.toString(state));
    }

    @Override
    public void uni_on_dtmf_digit(char digit) {
        KeySoundUtil.playToneForCalling(CallService.this, digit);
    }

    @Override
    public void uni_rtp_transport_error() {
        // If no activity is on top, getTopActivity may return null, so that case is skipped.
        if (ActivityUtils.getTopActivity() != null && CallActivity.class.equals(ActivityUtils.getTopActivity().getClass())) {
            ToastUtils.showToast(CallService.this, getString(R.string.network_poor));
        }
    }

    @Override
    public void uni_sip_tx_log(String logcontent) {
        LogUtils.i(">>>>>>> SIP TX：" + logcontent);
    }

    @Override
    public void uni_sip_rx_log(String logcontent) {
        LogUtils.i(">>>>>>> SIP RX：" + logcontent);
    }

    /**
     * 监听网络 延迟
     */
    private void startNetworkMonitor() {
        //查询网络 延迟
        if (null != monitorDisposable && !monitorDisposable.isDisposed()) {
            monitorDisposable.dispose();
        }
        // The first probe runs immediately, then one runs every 3 seconds. Ping runs on an IO
        // thread, and the result is handled on the main thread.
        monitorDisposable = Observable.intervalRange(0, Long.MAX_VALUE, 0, 3, TimeUnit.SECONDS)
                .map(num -> {
                    String host = UserUtils.getInstance().getSipService();
                    // 只允许主机名/IP字符，防止命令注入
                    if (host == null || !host.matches("[A-Za-z0-9.:\\-]+")) {
                        return -1f;
                    }
                    @SuppressLint("DefaultLocale") String cmd = String.format("ping -c 1 -w 1 %s | grep '^rtt'", host);
                    ShellUtils.CommandResult commandResult = ShellUtils.execCmd(cmd, false);
                    LogUtils.i("ping" + commandResult.result, commandResult.successMsg, commandResult.errorMsg);
                    Log.i("echo", "ping" + commandResult.result + commandResult.successMsg + commandResult.errorMsg);
                    //通过。返回0
                    if (commandResult.result == 0 && null != commandResult.successMsg) {

                        String[] result = commandResult.successMsg.split("/");
                        // The rtt line "rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms" splits on "/"
                        // into 7 parts. Part 4 is the average, 2.2.
                        if (result.length == 7) {
                            return Float.valueOf(result[4]);
                        }
                    }
                    return -1f;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delay -> {
                    // A failed probe (-1) or an average of at least 300 ms counts as a poor
                    // network.
                    if (delay == -1 || delay >= 300) {
                        //处理网络 差的通知。
                        EventBus.getDefault().post(new NetworkPoorEvent());
                    }
                    // 判断当前应用是否是在前台
                    if (!AppUtils.isAppForeground()) return;
                    //发送一个广播 将延迟的时间发送出去
                    Intent intent = new Intent("com.miveza.ccasst.network_monitor");
                    intent.putExtra("DELAYED", delay);
                    LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent);

                });
    }
}
