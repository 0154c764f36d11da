/*
 * Builds and posts the app's notifications through one lazily created instance that keeps the
 * system NotificationManager. Three public paths (the ongoing call notice, the missed-call notice
 * and the foreground-service notice) all get their builder from createBuilder, which first
 * registers a channel on API 26 and later. The UDID_ constants serve both as notification IDs and
 * as switches that add per-notice behaviour. cancelNotification removes a notice by the same ID,
 * and isNotificationEnabled reads the app-op state through reflection.
 */
package com.miveza.ccasst.helper;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.receiver.NotificationBroadcastReceiver;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能说明：通知帮助类。
 *
 */
public class NotificationHelper {
    /**
     * Each ID and name pair is passed to createBuilder, which registers the channel under that ID,
     * so changing an ID string creates a new channel beside the old one.
     */
    private static final String ID_CALL = "channel_id_call";
    private static final String NAME_CALL = "通话通知";

    private static final String ID_MISSED = "channel_id_missed";
    private static final String NAME_MISSED = "未接推送";

    private static final String ID_TASK = "channel_id_task";
    private static final String NAME_TASK = "任务通知";

    /**
     * These values are the IDs given to notify and cancel, and showNotification compares against
     * them to add extra behaviour; posting again with the same ID replaces the earlier notice.
     */
    public static final int UDID_INCALL_MISSED = 1;

    public static final int UDID_CALLING = 3;

    /**
     * Used for the foreground notification that startForeground posts in
     * showNotificationForService.
     */
    public static final int UDID_NOTIFICATION_BAR = 4;

    private static NotificationHelper mNotificationHelper;

    private NotificationManager mNotificationManager;

    private NotificationHelper() {
        // The manager comes from the application context returned by Utils.getApp(), so it is not
        // tied to any activity, and the static instance keeps it for the life of the process.
        mNotificationManager = (NotificationManager) Utils.getApp()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates the instance on the first call; the null check is repeated inside the class lock so
     * that two threads that both pass the outer check still construct only one object.
     */
    public static NotificationHelper getInstance() {
        if (mNotificationHelper == null) {
            synchronized (NotificationHelper.class) {
                if (mNotificationHelper == null) {
                    mNotificationHelper = new NotificationHelper();
                }
            }
        }
        return mNotificationHelper;
    }

    /**
     * 显示正在通话的通知：一直显示
     */
    public void showCallingNotification() {
        // Tapping the ongoing call notice opens CallActivity.
        Intent intent = new Intent(Utils.getApp(), CallActivity.class);

        showNotification(ID_CALL, NAME_CALL, ResHelper.getString(R.string.calling_notification),
                intent, UDID_CALLING);
    }

    /**
     * 显示通话中未接的消息通知，点击后跳转至主页面
     *
     * @param callerName 来电方姓名
     */
    public void showMissedIncallNotification(String callerName) {
        String contentText;
        // A null or empty name falls back to the generic text; otherwise the name is formatted
        // into the second string, so a caller named "A" appears inside that template.
        if (TextUtils.isEmpty(callerName)) {
            contentText = ResHelper.getString(R.string.missed_incall);
        } else {
            contentText = ResHelper.getString(R.string.missed_incall_2, callerName);
        }

        Intent intent = new Intent(Utils.getApp(), MainActivity.class);
        Bundle bundle = new Bundle();
        // MainActivity receives the extra "missCall" set to 1 when the notice is tapped.
        bundle.putInt("missCall", UDID_INCALL_MISSED);
        intent.putExtras(bundle);

        showNotification(ID_MISSED, NAME_MISSED, contentText, intent, UDID_INCALL_MISSED);
    }

    /**
     * 以常驻通知的方式将服务置为前台服务
     */
    public void showNotificationForService(Service service, boolean isCalling) {
        // The text switches on isCalling, and because the ID is always UDID_NOTIFICATION_BAR, a
        // second call replaces the foreground notice instead of adding another.
        NotificationCompat.Builder builder = createBuilder(ID_TASK, NAME_TASK,
                (isCalling ? ResHelper.getString(R.string.notif_call_service_1) :
                        ResHelper.getString(R.string.notif_call_service_0)));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setShowWhen(false);
        builder.setLargeIcon(BitmapFactory.decodeResource(Utils.getApp().getResources(),
                R.drawable.ic_logo));
        // Ongoing keeps the user from swiping the service notice away.
        builder.setOngoing(true);
        Intent intent = new Intent(Utils.getApp(), EntryActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent for
        // EntryActivity and creates a fresh one.
        PendingIntent pendingIntent = PendingIntent.getActivity(Utils.getApp(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        // The caller passes its own running Service; startForeground posts the notice under ID 4
        // and marks that service as foreground.
        service.startForeground(UDID_NOTIFICATION_BAR, builder.build());
    }

    /**
     * Shared posting path: takes a builder from createBuilder, stamps the current time, sets the
     * tap target when an intent is given, adds ID-specific behaviour, then posts under udID.
     */
    private void showNotification(String channelId, String channelName, String contentText, Intent intent, int udID) {
        NotificationCompat.Builder builder = createBuilder(channelId, channelName, contentText);
        builder.setWhen(System.currentTimeMillis());

        //设置PendingIntent
        if (intent != null) {
            // Both callers use request code 0, but their intents name different activities, so
            // their PendingIntents do not match; FLAG_CANCEL_CURRENT makes new extras such as
            // "missCall" take effect, since extras alone do not make two intents distinct.
            PendingIntent pendingIntent = PendingIntent.getActivity(Utils.getApp(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        // Missed-call notices show ticker text and are dismissed when tapped.
        if (udID == UDID_INCALL_MISSED) {
            builder.setTicker(contentText);
            builder.setAutoCancel(true);
        } else if (udID == UDID_CALLING) {
            // When the call notice is dismissed, a "notification_cancelled" broadcast goes to
            // NotificationBroadcastReceiver; FLAG_ONE_SHOT lets this PendingIntent fire once.
            Intent notificationIntent = new Intent(Utils.getApp(), NotificationBroadcastReceiver.class);
            notificationIntent.setAction("notification_cancelled");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(Utils.getApp(),
                    0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            builder.setDeleteIntent(pendingIntent);
        }

        Notification notification = builder.build();

        if (udID == UDID_CALLING) {
            // The assignment replaces every flag the builder set, leaving FLAG_ONGOING_EVENT
            // alone, so the call notice cannot be swiped away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }

        mNotificationManager.notify(udID, notification);
    }

    /**
     * 创建通知实例
     *
     * @param channelId   渠道id
     * @param channelName 渠道名称
     * @param contentText 消息内容
     */
    private NotificationCompat.Builder createBuilder(String channelId, String channelName, String contentText) {
        // 适配8.0及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every post on API 26 and later; creating a channel whose ID already exists
            // is accepted, so no existence check is needed.
            createNotificationChannel(channelId, channelName);
        }

        // Below API 26 the compat builder ignores the channel ID.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Utils.getApp(), channelId);
        // 设置个性化消息通知内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the white launcher icon is used as the status-bar icon; older versions
            // use the regular logo.
            builder.setSmallIcon(R.drawable.ic_launcher_white);
        } else {
            builder.setSmallIcon(R.drawable.ic_logo);
        }
        builder.setContentTitle(ResHelper.getString(R.string.app_name));
        builder.setContentText(contentText);

        // 设置消息通知声音是否只播放一次：同一notificationId的通知再次弹出，不会再通过声音、振动或状态栏提醒
        builder.setOnlyAlertOnce(true);
        // 设置消息通知的显示模式：锁屏下显示所有通知
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        return builder;
    }

    /**
     * 安卓8.0以上创建渠道
     *
     * @param channelId   渠道id
     * @param channelName 渠道名称
     */
    private void createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_HIGH lets notices on these channels appear as heads-up; re-creating an
        // existing channel does not change the importance it already has.
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_HIGH);
        mNotificationManager.createNotificationChannel(channel);
    }

    /**
     * Removes the posted notice with this ID; pass one of the UDID_ constants.
     */
    public void cancelNotification(int udID) {
        mNotificationManager.cancel(udID);
    }

    /**
     * 判断通知是否开启
     */
    public boolean isNotificationEnabled() {
        // AppOpsManager is queried through reflection because checkOpNoThrow and
        // OP_POST_NOTIFICATION cannot be reached directly from the SDK; the check uses this app's
        // uid and package name.
        AppOpsManager appOps = (AppOpsManager)
                Utils.getApp().getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = Utils.getApp().getApplicationInfo();
        String pkg = Utils.getApp().getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument to get is ignored and the op number is read at
            // run time.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode returns false.
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException |
                IllegalAccessException e) {
            // Any reflection failure is logged and reported as disabled.
            e.printStackTrace();
            return false;
        }
    }
}
