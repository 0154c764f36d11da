package com.miveza.ccasst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miveza.ccasst.helper.NotificationHelper;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * Receives the delete intent of the "in a call" notification (NotificationHelper). That
 * notification is meant to stay for the whole call, so if it is cleared while a call is still on
 * (the isCalling flag the call screen keeps), it is shown again.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_NOTIFICATION_CANCELLED = "notification_cancelled";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_NOTIFICATION_CANCELLED.equals(intent.getAction())) {
            return;
        }
        LogUtils.i("NotificationBroadcastReceiver: 通话通知被清除");
        if (SPUtils.getInstance().getBoolean("isCalling", false)) {
            NotificationHelper.getInstance().showCallingNotification();
        }
    }
}
