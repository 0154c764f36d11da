package com.miveza.ccasst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miveza.ccasst.helper.NotificationHelper;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * Receives the delete intent of the ongoing-call notification (action "notification_cancelled",
 * set by NotificationHelper). That notification is meant to stay while a call lasts, so it is
 * posted again if the "isCalling" preference is still true.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!"notification_cancelled".equals(intent.getAction())) {
            return;
        }
        LogUtils.i("NotificationBroadcastReceiver:通话通知被清除");
        // Defaults to false: with no stored flag the call is taken as over, and a cleared
        // notification stays gone.
        if (SPUtils.getInstance().getBoolean("isCalling", false)) {
            NotificationHelper.getInstance().showCallingNotification();
        }
    }
}
