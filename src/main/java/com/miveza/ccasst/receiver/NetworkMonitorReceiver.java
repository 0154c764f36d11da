/*
 * Shows the measured network delay on a floating badge. addFloatingView places a FloatingView on
 * the activity's decor view, builds a receiver bound to it and registers that receiver for the
 * local network_monitor broadcast. onReceive accepts at most one delay update every 2.5 seconds
 * and stores it in a static field, so every receiver shares the last delay.
 * setFloatingViewResource maps that delay to a label and a signal drawable, which is also how a
 * newly added badge starts with the last known value.
 */
package com.miveza.ccasst.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.FloatingView;

/**
 * 接收时延广播，更新浮动框的信号状态
 */

public class NetworkMonitorReceiver extends BroadcastReceiver {
    /**
     * Uptime of the last accepted update; starting at 0 lets the first broadcast through.
     */
    private long oldTime = 0L;
    /**
     * Static, so a badge created in a new activity starts from the delay last received by any
     * receiver; the initial 0 displays as no signal.
     */
    private static float S_DELAYED; // 数值表示时延
    
    private final FloatingView floatingView;
    
    public NetworkMonitorReceiver(FloatingView floatingView){
        this.floatingView = floatingView;
    }

    /**
     * Puts the network badge over the activity's window at its last resting place, shows the last
     * delay, and registers for the delay broadcasts of CallService; the caller unregisters the
     * returned receiver in onDestroy.
     */
    public static NetworkMonitorReceiver addFloatingView(Activity activity) {
        FloatingView floatingView = new FloatingView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins come from FloatingView's static fields, so the badge reappears at its last
        // stored position.
        params.setMargins(FloatingView.leftMargin, FloatingView.topMargin, 0, 0);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(floatingView, params);
        NetworkMonitorReceiver receiver = new NetworkMonitorReceiver(floatingView);
        receiver.setFloatingViewResource();
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter("com.miveza.ccasst.network_monitor"));
        return receiver;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Updates are throttled by uptime: if one is accepted at 10000 ms, broadcasts at 11000 and
        // 12400 ms are dropped and one at 12500 ms is accepted; broadcasts without a DELAYED extra
        // never update the badge.
        if (floatingView != null && SystemClock.uptimeMillis() - oldTime >= 2500 && intent.hasExtra("DELAYED")) {
            oldTime = SystemClock.uptimeMillis();
            // The -1 default applies only if the extra is not a float, and it falls into the
            // no-signal branch.
            S_DELAYED = intent.getFloatExtra("DELAYED", -1);
            setFloatingViewResource();
        }
    }
    
    /** 更新浮动框状态图片和时延文字 */
    public void setFloatingViewResource(){
        // Comparing with -0.0f is numeric, so both 0 and any negative delay count as no signal.
        if(S_DELAYED <= -0.0f){ // 无信号
            floatingView.setText("无信号 --ms");
            floatingView.setBackgroundResource(R.drawable.icon_floating_signal_not);
        }else if(S_DELAYED < 50){ // 信号强
            floatingView.setText("信号强 " + ((int)S_DELAYED) + "ms");
            floatingView.setBackgroundResource(R.drawable.icon_floating_signal_strong);
        }else if(S_DELAYED < 100){ // 信号弱
            floatingView.setText("信号弱 " + ((int)S_DELAYED) + "ms");
            floatingView.setBackgroundResource(R.drawable.icon_floating_signal_weak);
        }else if(S_DELAYED < 999){ // 信号差
            floatingView.setText("信号差 " + ((int)S_DELAYED) + "ms");
            floatingView.setBackgroundResource(R.drawable.icon_floating_signal_poor);
        }else{
            floatingView.setText("信号差 999ms");
            floatingView.setBackgroundResource(R.drawable.icon_floating_signal_poor);
        }
    }
}
