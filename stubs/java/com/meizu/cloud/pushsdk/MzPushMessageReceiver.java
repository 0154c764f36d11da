package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Stand-in for Meizu push's base receiver (the SDK is not served). There is no push service
 * here: a broadcast with action {@link #ACTION} is turned into one callback, chosen by the
 * String extra {@link #EXTRA_TYPE}:
 * <ul>
 * <li>{@link #TYPE_MESSAGE} / {@link #TYPE_NOTIFY_MESSAGE_ARRIVED}: onMessage /
 * onNotifyMessageArrived with the String extra {@link #EXTRA_MESSAGE};</li>
 * <li>{@link #TYPE_REGISTER}: onRegister with the String extra {@link #EXTRA_PUSH_ID};</li>
 * <li>{@link #TYPE_UNREGISTER}: onUnRegister with the boolean extra {@link #EXTRA_SUCCESS};</li>
 * <li>{@link #TYPE_REGISTER_STATUS}, {@link #TYPE_UNREGISTER_STATUS},
 * {@link #TYPE_SUB_TAGS_STATUS}, {@link #TYPE_SUB_ALIAS_STATUS}, {@link #TYPE_PUSH_STATUS}: the
 * status callbacks; the register and alias statuses carry the String extras {@link #EXTRA_CODE}
 * and {@link #EXTRA_MESSAGE}, plus {@link #EXTRA_PUSH_ID} or {@link #EXTRA_ALIAS};</li>
 * <li>{@link #TYPE_NOTIFICATION_ARRIVED}, {@link #TYPE_NOTIFICATION_CLICKED},
 * {@link #TYPE_NOTIFICATION_DELETED}: a {@link MzPushMessage} made of the String extras
 * {@link #EXTRA_TITLE}, {@link #EXTRA_CONTENT} and {@link #EXTRA_SELF_DEFINE_CONTENT}; an
 * arriving notification first goes through onUpdateNotificationBuilder.</li>
 * </ul>
 * Other actions and types are ignored.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.meizu.cloud.pushsdk.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_UNREGISTER = "unregister";
    public static final String TYPE_REGISTER_STATUS = "register_status";
    public static final String TYPE_UNREGISTER_STATUS = "unregister_status";
    public static final String TYPE_SUB_TAGS_STATUS = "sub_tags_status";
    public static final String TYPE_SUB_ALIAS_STATUS = "sub_alias_status";
    public static final String TYPE_PUSH_STATUS = "push_status";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFY_MESSAGE_ARRIVED = "notify_message_arrived";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String TYPE_NOTIFICATION_DELETED = "notification_deleted";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_PUSH_ID = "push_id";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_SELF_DEFINE_CONTENT = "self_define_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String code = intent.getStringExtra(EXTRA_CODE);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        switch (String.valueOf(intent.getStringExtra(EXTRA_TYPE))) {
            case TYPE_MESSAGE:
                onMessage(context, message);
                break;
            case TYPE_REGISTER:
                onRegister(context, intent.getStringExtra(EXTRA_PUSH_ID));
                break;
            case TYPE_UNREGISTER:
                onUnRegister(context, intent.getBooleanExtra(EXTRA_SUCCESS, false));
                break;
            case TYPE_REGISTER_STATUS:
                onRegisterStatus(context, new RegisterStatus(code, message, intent.getStringExtra(EXTRA_PUSH_ID)));
                break;
            case TYPE_UNREGISTER_STATUS:
                onUnRegisterStatus(context, new UnRegisterStatus());
                break;
            case TYPE_SUB_TAGS_STATUS:
                onSubTagsStatus(context, new SubTagsStatus());
                break;
            case TYPE_SUB_ALIAS_STATUS:
                onSubAliasStatus(context, new SubAliasStatus(code, message, intent.getStringExtra(EXTRA_ALIAS)));
                break;
            case TYPE_PUSH_STATUS:
                onPushStatus(context, new PushSwitchStatus());
                break;
            case TYPE_NOTIFICATION_ARRIVED:
                onUpdateNotificationBuilder(new PushNotificationBuilder());
                onNotificationArrived(context, pushMessage(intent));
                break;
            case TYPE_NOTIFY_MESSAGE_ARRIVED:
                onNotifyMessageArrived(context, message);
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotificationClicked(context, pushMessage(intent));
                break;
            case TYPE_NOTIFICATION_DELETED:
                onNotificationDeleted(context, pushMessage(intent));
                break;
            default:
                break;
        }
    }

    private static MzPushMessage pushMessage(Intent intent) {
        return new MzPushMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                intent.getStringExtra(EXTRA_SELF_DEFINE_CONTENT));
    }

    /** 透传消息 */
    public void onMessage(Context context, String message) {
    }

    /** 注册得到的 pushId */
    public void onRegister(Context context, String pushId) {
    }

    /** 注销结果 */
    public void onUnRegister(Context context, boolean success) {
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    /** 通知栏消息到达 */
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    /** 通知栏消息被点击 */
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    /** 通知栏消息被删除 */
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
    }

    /** 通知栏样式，在通知到达前调用 */
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }
}
