package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Xiaomi MiPush's base receiver (the SDK is not served). There is no push service
 * here: a broadcast with action {@link #ACTION} is turned into one callback, chosen by the
 * String extra {@link #EXTRA_TYPE}:
 * <ul>
 * <li>{@link #TYPE_PASS_THROUGH}, {@link #TYPE_NOTIFICATION_ARRIVED},
 * {@link #TYPE_NOTIFICATION_CLICKED}: a {@link MiPushMessage} made of the String extra
 * {@link #EXTRA_CONTENT} and the Bundle extra {@link #EXTRA_EXTRA} (String values);</li>
 * <li>{@link #TYPE_COMMAND_RESULT}, {@link #TYPE_REGISTER_RESULT}: a {@link MiPushCommandMessage}
 * made of the String extra {@link #EXTRA_COMMAND} (e.g. {@link MiPushClient#COMMAND_REGISTER}),
 * the String list extra {@link #EXTRA_COMMAND_ARGUMENTS}, the long extra
 * {@link #EXTRA_RESULT_CODE} ({@link ErrorCode#SUCCESS} when absent) and the String extra
 * {@link #EXTRA_REASON}.</li>
 * </ul>
 * Other actions and types are ignored.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.sdk.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String TYPE_COMMAND_RESULT = "command_result";
    public static final String TYPE_REGISTER_RESULT = "register_result";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_REASON = "reason";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String type = String.valueOf(intent.getStringExtra(EXTRA_TYPE));
        switch (type) {
            case TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, message(intent));
                break;
            case TYPE_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, message(intent));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, message(intent));
                break;
            case TYPE_COMMAND_RESULT:
                onCommandResult(context, command(intent));
                break;
            case TYPE_REGISTER_RESULT:
                onReceiveRegisterResult(context, command(intent));
                break;
            default:
                break;
        }
    }

    private static MiPushMessage message(Intent intent) {
        Map<String, String> extra = new HashMap<>();
        Bundle bundle = intent.getBundleExtra(EXTRA_EXTRA);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extra.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), extra);
    }

    private static MiPushCommandMessage command(Intent intent) {
        List<String> arguments = intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS);
        return new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                arguments == null ? new ArrayList<>() : arguments,
                intent.getLongExtra(EXTRA_RESULT_CODE, ErrorCode.SUCCESS),
                intent.getStringExtra(EXTRA_REASON));
    }

    /** 透传消息到达 */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /** 通知栏消息被点击 */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /** 通知栏消息到达 */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    /** 命令（注册、设置别名等）的结果 */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /** 注册的结果 */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
