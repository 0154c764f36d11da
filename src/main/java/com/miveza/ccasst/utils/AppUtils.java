package com.miveza.ccasst.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.service.NetWorkService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.elvishew.xlog.XLog;
import com.garvaren.sdk.union400;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 应用的工具类
 */
public class AppUtils {

    /**
     * Time of the last accepted click. Both fast-click checks read and write it, so a click
     * passing one check also restarts the window for the other.
     */
    private static long lastClickTime;

    //防止实例化AppUtils
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns null if the package manager cannot find this app's own package.
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 判断录音文件名称是否合规
     * @param recordName
     * @return
     */
    public static boolean checkRecName(String recordName) {
        // Accepts names like Rec_<letters, digits or +>_01_<digits>.wav or _02_. Any other middle
        // code, extension or case is rejected. A null name throws inside the try, and the method
        // returns false.
        try {
            String str = "^((Rec_)[+a-zA-Z0-9]+[_]0[1-2][_][0-9]+)[.](wav)$";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(recordName);
            return m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     * 判断动作是否为快速点击
     *
     * @return true表示不是快速点击，false表示是快速点击
     */
    public static boolean isNotFastDoubleClick() {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /***
     * 判断动作是否为快速点击，限制短时间内操作（快速操作和快速录音）
     *
     * @return true表示不是快速点击，false表示是快速点击
     */
    public static boolean isNotFastDoubleClickForShort() {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static String encodeUrl(String url) {
        // The listed characters stay literal, so an already escaped '%' sequence and the query
        // separators survive. Everything else is percent-encoded.
        return Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
    }


    /**
     * 得到手机的sortLetters
     */
    public static String getSortLetter(String key) {
        if (TextUtils.isEmpty(key)) {
            return "#";
        }
        key = key.trim();
        String sortKey = "#";
        if (!TextUtils.isEmpty(key)) {
            sortKey = key.substring(0, 1).toUpperCase(Locale.CHINESE);
            if (sortKey.matches("[A-Z]")) {
                return sortKey;
            }
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(sortKey);
            if (tokens != null && tokens.size() > 0) {
                sortKey = tokens.get(0).target.substring(0, 1).toUpperCase(Locale.CHINESE);
                if (sortKey.matches("[A-Z]")) {
                    return sortKey;
                }
                return "#";
            }
        }
        return "#";
    }

    /**
     * 自动进行应用设置界面
     */
    public static void gotoSystemAppSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed because the context may not be an Activity. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
        // list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /***
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 得到设备的deviceId
     */
    @SuppressLint("MissingPermission")
    public static String getAndroidId() {
        String id = null;
        try {
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            MediaDrm mediaDre = new MediaDrm(uuid);
            byte[] id1 = mediaDre.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(id1);
            byte byteData[] = md.digest();
            id = byteToHexString(byteData);
        } catch (UnsupportedSchemeException e) {
            XLog.e("UnsupportedSchemeException:${e.localizedMessage}");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so id is never null when it reaches md5Secret.
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
        }
        return MD5Utils.md5Secret(id);
    }

    private static String byteToHexString(byte[] source) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte aSource : source) {
            // Masking with 0xff stops negative bytes from sign-extending. A single hex digit is
            // zero-padded, so 0x0A becomes "0a" and every byte yields exactly two characters.
            String hexString = Integer.toHexString(0xff & aSource);
            if (hexString.length() == 1) {
                stringBuilder.append(0);
                stringBuilder.append(hexString);
            } else {
                stringBuilder.append(hexString);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 得到设备的deviceId
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // The first generated ID is stored in the "config" preferences under "deviceId". Later
        // calls return that value, which keeps the random fallback stable across calls.
        String id = SPUtils.getInstance("config").getString("deviceId");
        if (id != null && id.length() > 0) {
            return id;
        } else {
            String androidId = getAndroidId();
            SPUtils.getInstance("config").put("deviceId", androidId);
            return androidId;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String phoneDeviceId(TelephonyManager tm, Context context) {
        String deviceId = tm.getDeviceId();
        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        SPUtils.getInstance("config").put("deviceId", deviceId);
        return deviceId;
    }

    /**
     * 判断当前是否是全屏
     */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 本地拨打电话
     *
     * @param context
     * @param number
     */
    public static void callForLocal(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }

        // Numbers shorter than 3 characters are rejected before the digits-only check.
        if (number.length() < 3) {
            ToastUtils.showToast(context, context.getString(R.string.call_num_len_limit));
            return;
        }

        if (!isNumber(number)) {
            ToastUtils.showToast(context, R.string.error_phone);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 发短信
     *
     * @param context
     * @param number
     * @param msg
     */
    public static void sendMsg(Context context, String number, String msg) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse
                ("smsto:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }

    /**
     * 外呼转接的电话号码
     *
     * @param context
     * @param phone   被叫号码
     * @param otherId
     */
    public static void callForUnion(Context context, String phone, String otherId) {
        PermissionUtils.permission("android.permission.READ_PHONE_STATE")//权限申请
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {//同意权限回调
                        callForUnionCode(context, phone, otherId);
                    }

                    @Override
                    public void onDenied() {//拒绝权限回调
                        DialogHelper.getInstance().showDialog(context,
                                0,
                                R.string.call_transfer_dialog_tip_title,
                                R.string.failed_read_phone_status_permission,
                                R.string.forward_set, 0,
                                () -> PermissionUtils.launchAppDetailsSettings(), null
                                , false);
                    }
                }).request();//请求权限方法
    }

    /**
     * 校验号码及SIP状态后进行号码拨打
     *
     * @param context
     * @param phone
     * @param otherId
     */
    public static void callForUnionCode(Context context, String phone, String otherId) {
        if (!ServiceUtils.isServiceRunning(NetWorkService.class)) {
            Intent intent1 = new Intent(context, NetWorkService.class);
            context.startService(intent1);
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "号码不能为空");
            return;
        }
        if (!UserUtils.getInstance().isLNOrDIDNumber()) {
            if (phone.length() < 3) {
                ToastUtils.showToast(context, context.getString(R.string.call_num_len_limit));
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //检测到当前正在进行通话,不能再次进行呼叫
            if (phoneIsInUse(context)) {
                ToastUtils.showToast(context, "当前正在通话,无法呼叫");
                return;
            }
        }

        String sipNum = UserUtils.getInstance().getSipAccount();
        String localSipNum = UserUtils.getInstance().getShortNum();
        if (phone.equals(sipNum) || phone.equals(localSipNum)) {
            ToastUtils.showToast(context, R.string.call_for_my_phone);
            return;
        }
        if (!isNumber(phone)) {
            ToastUtils.showToast(context, R.string.error_phone);
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(context, context.getString(R.string.no_connected));
        } else {
            String ipAddress = NetworkUtils.getIPAddress(true);
            if (TextUtils.isEmpty(ipAddress)) {
                ToastUtils.showToast(context, context.getString(R.string.hint_IPv6));
            } else if (!UserUtils.getInstance().isSipStatus()) {
                DialogHelper.getInstance().showDialog(ActivityUtils.getTopActivity(),
                        0,
                        0,
                        R.string.failed_sip_status_msg,
                        R.string.confirm, 0, null, null
                        , false);
            } else if (union400.isInitOk() != 1) {
                // -1 gets its own message. Any other init state is shown as a number inside the
                // formatted message.
                if (MyApplication.sSipInitState == -1) {
                    ToastUtils.showToast(R.string.sip_init_failed);
                } else {
                    String message = context.getString(R.string.sip_init_code_failed);
                    message = MessageFormat.format(message, MyApplication.sSipInitState);
                    ToastUtils.showToast(message);
                }
            } else if (!UserUtils.getInstance().isSipRegister()) {
                if (403 == CallService.sSipRegisterState) {
                    ToastUtils.showToast(R.string.sip_register403_failed);
                } else if (408 == CallService.sSipRegisterState) {
                    ToastUtils.showToast(R.string.sip_register408_failed);
                } else if (503 == CallService.sSipRegisterState) {
                    ToastUtils.showToast(R.string.sip_register503_failed);
                } else if (-1 == CallService.sSipRegisterState) {
                    //sip注册超时
                    if (sipRegisteTimeoutSecond == 60) {//等于 60 表示已经计时满一分钟
                        ToastUtils.showToast(R.string.sip_register_timeout_failed);
                    } else {
                        ToastUtils.showToast(R.string.sip_register_failed);
                        sipRegistTimeout();
                    }
                } else {
                    String message = context.getString(R.string.sip_register_code_failed);
                    message = MessageFormat.format(message, CallService.sSipRegisterState);
                    ToastUtils.showToast(message);
                }
            } else {
                if (SPUtils.getInstance().getBoolean("call_wifi", false) && !NetworkUtils.isWifiConnected()) {
                    noWifiDialog(context, phone, otherId);
                } else {
                    callOutToCall(context, phone, otherId);
                }
            }
        }
    }

    private static int sipRegisteTimeoutSecond = 0; //sip注册超时的计时

    /**
     * The timer starts only while the counter is 0. It increments once per second from 0 to 60,
     * then cancels itself. The counter is never reset, so after about one minute every later -1
     * state reports the timeout message.
     */
    private static void sipRegistTimeout() {
        if (sipRegisteTimeoutSecond == 0) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sipRegisteTimeoutSecond++;
                    if (sipRegisteTimeoutSecond == 60 ) {
                        timer.cancel();
                    }

                }
            }, 0, 1000);
        }

    }

    private static boolean isNumber(String str) {
        // One to 31 ASCII digits. '+', spaces and dashes fail.
        String regex = "^[0-9]\\d{0,30}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 申请权限后开始外呼sip
     *
     * @param context
     * @param phone
     * @param otherId
     */
    private static void callOutToCall(Context context, String phone, String otherId) {

        PermissionUtils.permission("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")//权限申请
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {//同意权限回调
                        CallActivity.startActivity(context, phone, otherId, CallActivity.CALL_OUT);
                    }

                    @Override
                    public void onDenied() {//拒绝权限回调
                        DialogHelper.getInstance().showDialog(context,
                                0,
                                R.string.call_transfer_dialog_tip_title,
                                R.string.failed_record_audio_permission,
                                R.string.forward_set, 0,
                                () -> PermissionUtils.launchAppDetailsSettings(), null
                                , false);
                    }
                }).request();//请求权限方法

    }

    /***
     * 将int类型记录转换为分秒格式
     */
    public static String getTimeFromInt(int time) {
        if (time <= 0) {
            return "0:00";
        }
        time = time / 1000;
        int minute = time / 60;
        int second = time % 60;
        return minute + ":" + (second >= 10 ?
                String.valueOf(second) :
                "0" + String.valueOf(second));
    }

    /**
     * 非wiFi提示框，选择是否拨打sip电话
     *
     * @param context
     * @param phone
     * @param otherId
     */
    private static void noWifiDialog(final Context context,
                                     final String phone, final String otherId) {
        DialogHelper.getInstance().showDialog(context, 0, R.string.kindly_reminder,
                R.string.set_no_wifi, R.string.callOut, R.string.cancel,
                () -> callOutToCall(context, phone, otherId), null, false);
    }

    /**
     * 判断系统是否正在通话
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean phoneIsInUse(Context context) {
         // Returns false when the service is missing or READ_PHONE_STATE is not granted, so the
         // caller cannot distinguish "no call" from "unknown".
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
             if (telecomManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                 return telecomManager.isInCall();
             }
         }
         return false;
     }

    /**
     * 关键字体颜色更改
     *
     * @param str
     * @param keyword
     */
    public static SpannableString setKeyWordColor(String str, String keyword) {
        // The keyword is compiled as a regex. Only these exact keywords are escaped, so any other
        // keyword containing regex metacharacters is matched as a pattern, or literally when it
        // is not a valid pattern.
        SpannableString s = new SpannableString(str);
        if (keyword.equals("+")) {
            keyword = "\\+";
        }
        if (keyword.equals("+;")) {
            keyword = "\\+;";
        }
        if (keyword.equals("*")) {
            keyword = "\\*";
        }
        if (keyword.equals("?")) {
            keyword = "\\?";
        }
        if (keyword.equals(".")) {
            keyword = "\\.";
        }
        if (keyword.equals("$")) {
            keyword = "\\$";
        }
        if (keyword.equals("()")) {
            keyword = "\\(\\)";
        }
        Pattern p;
        try {
            p = Pattern.compile(keyword);
        } catch (PatternSyntaxException e) {
            p = Pattern.compile(Pattern.quote(keyword));
        }
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * A remote version must contain "V", or the method returns false. The dotted parts are
     * compared as numbers from the left, a missing part counting as 0. For example, "V1.2" is
     * older than local "1.2.3", and "V1.10" is newer than local "1.9.9". Non-numeric parts throw
     * NumberFormatException.
     */
    public static boolean isUpdate(Context context, NewApp newApp) {
        String localVer = AppUtils.getVersionName(context);
        if (!newApp.getVersion().contains("V")) {
            return false;
        }
        String[] versionName = newApp.getVersion().replace("V", "").split("\\.");
        String[] localVerN = localVer.split("\\.");
        for (int i = 0; i < Math.max(versionName.length, localVerN.length); i++) {
            int newVersion = i < versionName.length ? Integer.parseInt(versionName[i]) : 0;
            int localVersion = i < localVerN.length ? Integer.parseInt(localVerN[i]) : 0;
            if (newVersion != localVersion) {
                return newVersion > localVersion;
            }
        }
        return false;
    }

}
