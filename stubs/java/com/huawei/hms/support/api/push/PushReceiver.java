package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Huawei HMS push's base receiver (the SDK is not served). There is no push service
 * here: a broadcast with action {@link #ACTION} is turned into one callback, chosen by the String
 * extra {@link #EXTRA_TYPE}; the intent's extras are passed on as the callback's Bundle:
 * <ul>
 * <li>{@link #TYPE_TOKEN}: onToken with the String extra {@link #EXTRA_TOKEN};</li>
 * <li>{@link #TYPE_PUSH_MSG}: onPushMsg with the byte[] extra {@link #EXTRA_MSG};</li>
 * <li>{@link #TYPE_PUSH_STATE}: onPushState with the boolean extra {@link #EXTRA_PUSH_STATE};</li>
 * <li>{@link #TYPE_EVENT}: onEvent with the {@link Event} named by the String extra
 * {@link #EXTRA_EVENT} (the app reads "pushMsg" and "pushNotifyId" from the same extras).</li>
 * </ul>
 * Other actions, types and event names are ignored.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.huawei.hms.support.api.push.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_TOKEN = "token";
    public static final String TYPE_PUSH_MSG = "push_msg";
    public static final String TYPE_PUSH_STATE = "push_state";
    public static final String TYPE_EVENT = "event";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_PUSH_STATE = "push_state";
    public static final String EXTRA_EVENT = "event";

    /** 通知栏事件 */
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (String.valueOf(intent.getStringExtra(EXTRA_TYPE))) {
            case TYPE_TOKEN:
                onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
                break;
            case TYPE_PUSH_MSG:
                byte[] msg = intent.getByteArrayExtra(EXTRA_MSG);
                onPushMsg(context, msg == null ? new byte[0] : msg, extras);
                break;
            case TYPE_PUSH_STATE:
                onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
                break;
            case TYPE_EVENT:
                for (Event event : Event.values()) {
                    if (event.name().equals(intent.getStringExtra(EXTRA_EVENT))) {
                        onEvent(context, event, extras);
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 获取到 token */
    public void onToken(Context context, String token, Bundle extras) {
    }

    /** 透传消息；返回 true 表示已处理 */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    /** Push 连接状态 */
    public void onPushState(Context context, boolean pushState) {
    }

    /** 通知栏事件；此处没有默认处理 */
    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
