/*
 * Pairs a BroadcastReceiver that keeps the last received intent in a static field with a singleton
 * PhoneStateListener. The listener logs every call-state change and posts a SystemIncomingEvent on
 * the default EventBus when the state becomes off-hook. The stored intent is read only to log its
 * action. init must be called with a Context to register the singleton with TelephonyManager;
 * before that call, no state changes are delivered.
 */
package com.miveza.ccasst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.miveza.ccasst.event.SystemIncomingEvent;
import com.blankj.utilcode.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class IncomingCall extends BroadcastReceiver {
    /**
     * Shared with IncomingCallListener and overwritten on each broadcast, so it holds only the
     * latest intent, or null before the first one.
     */
    private static Intent mIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        mIntent = intent;
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            //去电
            intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, during class
     * initialisation, which the JVM makes thread-safe.
     */
    private static class SingletonHelper {
        private static final IncomingCallListener INSTANCE = new IncomingCallListener();
    }

    // 单例模式重写onCallStateChanged，接通时发送来电事件
    public static class IncomingCallListener extends PhoneStateListener {
        private static Context sContext;

        public static void init(Context ctx) {
            // Keeping the application context stops the static field from holding on to a
            // shorter-lived context such as an Activity.
            sContext = ctx.getApplicationContext();
            TelephonyManager tpm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            tpm.listen(getInstance(), LISTEN_CALL_STATE);
        }

        public static IncomingCallListener getInstance() {
            return SingletonHelper.INSTANCE;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (mIntent!=null){
                LogUtils.i("Action===="+ mIntent.getAction());
            }
            LogUtils.i("IncomingCall===state===" + state + "===incomingNumber==" + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //离开
                    break;
                case TelephonyManager.CALL_STATE_RINGING: {
                    //振铃
                    break;
                }
                // Off-hook is reported for any active call, answered or dialled, so the event is
                // posted in both cases.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //连接
                    //来电广播
                    EventBus.getDefault().post(new SystemIncomingEvent());
                    break;
            }
        }
    }
}
