/*
 * Posts a ShutdownEvent on the default EventBus and logs it for any broadcast received, without
 * checking the intent's action.
 */
package com.miveza.ccasst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miveza.ccasst.event.ShutdownEvent;
import com.blankj.utilcode.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new ShutdownEvent());
        LogUtils.i("ShutdownReceiver:关机");
    }
}
