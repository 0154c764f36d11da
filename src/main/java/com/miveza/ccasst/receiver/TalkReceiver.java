/*
 * Dispatches JPush broadcasts by intent action. A registration broadcast only logs the id. A
 * custom message is parsed as JSON and ignored unless its user field equals the logged-in account;
 * for the account events it posts JPushAccountInvalidMsgEvent and opens DialogActivity with a
 * matching title and message. An opened notification sends a logged-in user to the monthly
 * notification list when the extra says so, and otherwise to EntryActivity. A received
 * notification is only logged.
 */
package com.miveza.ccasst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.event.JPushAccountInvalidMsgEvent;
import com.miveza.ccasst.event.LinkPlanAlertEvent;
import com.miveza.ccasst.module.dialog.DialogActivity;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.mine.notify.month_list.MineNotifyMouthActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.JSONParse;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.elvishew.xlog.XLog;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 接受推送广播
 */

public class TalkReceiver extends BroadcastReceiver {

    /**
     * XLog tag shared by all JPush log lines in this receiver.
     */
    private final String TAG = "jpush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Intents without extras are dropped before any action is examined.
        if (null == bundle) {
            return;
        }
        LogUtils.i("jpush推送" + "--------" + "jpushbundle" + "--------" + intent.toString());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.i("regId-jpush-------" + regId);
            XLog.tag(TAG).d("[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.i("jpush推送收到了自定义消息。消息内容是:" + bundle.getString("cn.jpush.android.MESSAGE"));
            XLog.tag(TAG).d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            XLog.tag(TAG).d(bundle.getInt("cn.jpush.android.NOTIFICATION_ID") + " nId:" + 0 +
                    "[MyReceiver] 接收到推送下来的自定义消息:" + bundle.getString("cn.jpush.android.MESSAGE"));
            //收到了自定义消息
            String content = bundle.getString("cn.jpush.android.MESSAGE");
            XLog.tag(TAG).e("接收到极光自定义消息：" + content);
            try {
                // Each field is read from the message JSON by key; a JSONException is caught
                // below, logged, and the whole message is ignored.
                String event = JSONParse.getKeyByValue(content, "event");
                String user = JSONParse.getKeyByValue(content, "user");
                String imsi = JSONParse.getKeyByValue(content, "imsi");
                LogUtils.i("jpush自定义消息 event:" + event);
                // Messages addressed to another account are ignored; a missing user also fails
                // this check, because equals against null returns false.
                if (!(UserUtils.getInstance().getAccount()).equals(user)) {
                    return;
                }
                // Any event not listed here falls to the default and does nothing.
                switch (event) {
                    //账号被禁用
                    case "account_disable":
                        // Each account case uses the same guard: act only while logged in and only
                        // on a device whose IMEI differs from the message's imsi field; the
                        // invalid-account event is posted before the dialog, which also receives
                        // the event name.
                        if (UserUtils.getInstance().isLogin() && !AppUtils.getIMEI(Utils.getApp()).equals(imsi)) {
                            EventBus.getDefault().post(new JPushAccountInvalidMsgEvent());
                            DialogActivity.startActivity(context, context.getString(R.string.disable_account),
                                    context.getString(R.string.disable_account_msg), event);
                        }
                        break;
                    //账号被删除
                    case "account_delete":
                        if (UserUtils.getInstance().isLogin() && !AppUtils.getIMEI(Utils.getApp()).equals(imsi)) {
                            EventBus.getDefault().post(new JPushAccountInvalidMsgEvent());
                            DialogActivity.startActivity(context, context.getString(R.string.delete_account),
                                    context.getString(R.string.delete_account_msg), event);
                        }
                        break;
                    //账号被关闭
                    case "account_closed":
                        if (UserUtils.getInstance().isLogin() && !AppUtils.getIMEI(Utils.getApp()).equals(imsi)) {
                            EventBus.getDefault().post(new JPushAccountInvalidMsgEvent());
                            DialogActivity.startActivity(context, context.getString(R.string.account_app_closed),
                                    context.getString(R.string.account_app_closed_msg), event);
                        }
                        break;
                    case "account_part":
                        if (UserUtils.getInstance().isLogin() && !AppUtils.getIMEI(Utils.getApp()).equals(imsi)) {
                            EventBus.getDefault().post(new JPushAccountInvalidMsgEvent());
                            // The message resource is formatted with the user in place of {0},
                            // parsed as HTML, and turned back into a String, so the dialog
                            // receives plain text without the markup.
                            DialogActivity.startActivity(context, context.getString(R.string.part_account),
                                    String.valueOf(Html.fromHtml(MessageFormat.format(context.getString(R.string.part_account_msg), user)))
                                    , event);
                        }
                        break;
                    case "unbinding":
                        if (UserUtils.getInstance().isLogin() && !AppUtils.getIMEI(Utils.getApp()).equals(imsi)) {
                            EventBus.getDefault().post(new JPushAccountInvalidMsgEvent());
                            DialogActivity.startActivity(context, context.getString(R.string.account_unbinding),
                                    context.getString(R.string.unbinding_account_msg), event);
                        }
                        break;
                    //登录异常，例如被迫下线
                    case "offline":
                        if (UserUtils.getInstance().isLogin() && !AppUtils.getIMEI(Utils.getApp()).equals(imsi)) {
                            EventBus.getDefault().post(new JPushAccountInvalidMsgEvent());
                            DialogActivity.startActivity(context, context.getString(R.string.login_exception),
                                    context.getString(R.string.login_exception_msg), event);
                            // A forced offline also posts a LinkPlanAlertEvent with start set to
                            // false, in addition to the usual invalid-account event.
                            LinkPlanAlertEvent linkPlanAlertEvent = new LinkPlanAlertEvent();
                            linkPlanAlertEvent.setStart(false);
                            EventBus.getDefault().post(linkPlanAlertEvent);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String result = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils.i("jpush推送" + "--------" + "result" + "--------" + result);
            XLog.tag(TAG).d("[MyReceiver] 用户点击打开了通知 " + bundle);
            // An empty or null extra opens the entry screen.
            if (TextUtils.isEmpty(result)) {
                jumpToWelCome(context);
            } else {
                // A user who is not logged in goes to the entry screen whatever the extra
                // contains.
                if (!UserUtils.getInstance().isLogin()) {
                    jumpToWelCome(context);
                    return;
                }
                try {
                    String jumpParents = JSONParse.getKeyByValue(result, "jumpParents");
                    String jumpChildren = JSONParse.getKeyByValue(result, "jumpChildren");
                    String number400 = JSONParse.getKeyByValue(result, "bizNum");
                    String registerNum = JSONParse.getKeyByValue(result,"registerNum");
                    LogUtils.i("jpush推送:" + "jumpParents:" + jumpParents + ":jumpChildren:" + jumpChildren
                            + ":number400:" + number400 + ":registerNum:" + registerNum);
                    // Only jumpParents "notifiy" together with jumpChildren "list" opens the list;
                    // "notifiy" with any other child opens nothing, and any other parent goes to
                    // the entry screen.
                    switch (jumpParents) {
                        case "notifiy":
                            switch (jumpChildren) {
                                case "list":
                                    LogUtils.i("推送点击了，跳转至通知列表，，，，，，，，，，，");
                                    MineNotifyMouthActivity.startActivity(context, number400, registerNum);
                                    // After opening the list, CallService is started if the user's
                                    // SIP status is on and the service is not already running.
                                    if(UserUtils.getInstance().isSipStatus() && !ServiceUtils.isServiceRunning(CallService.class)){
                                        XLog.e("TalkReceiver start service");
                                        CallService.startService(context);
                                    }
                                    break;
                            }
                            break;
                        default:
                            jumpToWelCome(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed extra falls back to the entry screen.
                    jumpToWelCome(context);
                }

            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Received notifications are only logged; nothing is shown or posted from here.
            String content = bundle.getString("cn.jpush.android.ALERT");
            String result = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils.i("jpush推送" + "--------" + "content" + "--------" + content);
            LogUtils.i("jpush推送" + "--------" + "EXTRA_EXTRA" + "--------" + result);
            XLog.tag(TAG).d("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String title = bundle.getString("cn.jpush.android.TITLE");
            XLog.tag(TAG).d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId + "  content:" + message + "  title:" + title);
            XLog.tag(TAG).d("[MyReceiver] 接收到推送下来的通知的ID " + notifactionId);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's context, and
     * FLAG_ACTIVITY_CLEAR_TASK, which works only with it, clears the existing task so
     * EntryActivity becomes its root.
     */
    private void jumpToWelCome(Context context) {
        Intent jumpIntent = new Intent(context, EntryActivity.class);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(jumpIntent);
    }
}
