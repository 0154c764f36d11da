/*
 * Handles Meizu push callbacks; most callbacks only log or are empty. A registration status starts
 * CallService when the user is logged in, SIP is on and the service is not running. A notification
 * click is routed using the keys jumpParents, jumpChildren, bizNum and registerNum, read from the
 * message's self-defined content through JSONParse. It opens the notification list for "notifiy"
 * and "list" and otherwise sends the user to EntryActivity in a cleared task. A logged-out user is
 * always sent to EntryActivity. The notification builder callback sets the small status-bar icon.
 */
package com.miveza.ccasst.receiver;

import android.content.Context;
import android.content.Intent;

import com.miveza.ccasst.R;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.mine.notify.month_list.MineNotifyMouthActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.JSONParse;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.elvishew.xlog.XLog;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONException;

public class MZReceiver extends MzPushMessageReceiver {
    private static final String TAG = "MZReceiver:";


    @Override
    //应用在接受消息时，接受消息的回调方法
    public void onMessage(Context context, String message) {
        LogUtils.i(TAG + "onMessage:" + message);

    }

    @Override
    //注册时得到通知的回调方法，常用于获取RegId参数
    public void onRegister(Context context, String regid) {
        // 调用PushManager.register(context)方法后，会在此回调注册状态
        // 应用在接受返回的pushid
        //regid 设备ID
    }

    @Override
    //注销时得到通知的回调方法，常用于注销后的状态变化
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    //设置别名时得到通知的回调方法
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        LogUtils.i(TAG + "onSubAliasStatus:subAliasStatus" + subAliasStatus.toString());
    }


    @Override
    //检查是否开启通知时回调通知状态的方法
    //不需要关注
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    //注册状态的回调方法
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The start condition depends only on login, SIP status and whether CallService is
        // running. registerStatus itself is only logged.
        LogUtils.i(TAG + "registerStatus:" + registerStatus.toString());
        if(UserUtils.getInstance().isLogin()&&UserUtils.getInstance().isSipStatus()&&!ServiceUtils.isServiceRunning(CallService.class)){
            XLog.e("MZReceiver start service");
            CallService.startService(context);
        }
    }

    @Override
    //取消注册时的状态回调方法
    //不需要关注
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    //setsubtags 和 unsetsubtags回调时的方法
    //不需要了解
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    //获取通知栏消息时的回调方法
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // Arrival only logs the title, content and custom payload. Routing happens only when the
        // notification is clicked.
        String title = mzPushMessage.getTitle();
        String content = mzPushMessage.getContent();
        String selfDefineContentString = mzPushMessage.getSelfDefineContentString();
        LogUtils.i(TAG + "onNotificationArrived:title:" + title + "content:" + content+"selfDefineContentString:"+selfDefineContentString);


    }

    @Override
    //不需要关注
    public void onNotifyMessageArrived(Context context, String message) {
        LogUtils.i(TAG + "onNotificationArrived:message:" + message);
    }

    @Override
    //通知栏消息点击回调方法
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {

        String title = mzPushMessage.getTitle();
        String content = mzPushMessage.getContent();
        String selfDefineContentString = mzPushMessage.getSelfDefineContentString();
        LogUtils.i(TAG + "onNotificationClicked:title:" + title + "content:" + content+"selfDefineContentString:"+selfDefineContentString);
        if(!UserUtils.getInstance().isLogin()){
            //未登录，点了通知消息统一设置到首页
            defaultJump(context);
            return;
        }
        try {
            // Each key is looked up separately in the same self-defined string. A JSONException
            // from any lookup stops routing before the switch and is only printed, so no
            // navigation happens.
            String jumpParents = JSONParse.getKeyByValue(selfDefineContentString, "jumpParents");
            String jumpChildren = JSONParse.getKeyByValue(selfDefineContentString, "jumpChildren");
            String number400 = JSONParse.getKeyByValue(selfDefineContentString, "bizNum");
            String registerNum = JSONParse.getKeyByValue(selfDefineContentString, "registerNum");
            switch (jumpParents) {
                case "notifiy":
                    // A "notifiy" parent with a child other than "list" does nothing. Only
                    // unmatched parents fall back to defaultJump.
                    switch (jumpChildren) {
                        case "list":
                            LogUtils.i(TAG+"点击了，跳转至通知列表，，，，，，，，，，");
                            // The list activity is launched first. The service is then started
                            // only if SIP is on and CallService is not already running.
                            MineNotifyMouthActivity.startActivity(context, number400,registerNum);
                            if(UserUtils.getInstance().isSipStatus()&&!ServiceUtils.isServiceRunning(CallService.class)){
                                XLog.e("MZReceiver2 start service");
                                CallService.startService(context);
                            }
                            break;
                    }
                    break;
                default:
                    defaultJump(context);
                    break;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an Activity from the receiver's context.
     * CLEAR_TASK leaves EntryActivity as the only activity in the task.
     */
    private void defaultJump(Context context){
        Intent intent = new Intent(context, EntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    //收到通知栏的删除状态时回调方法
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {

    }

    @Override
    //重新更改通知栏样式时的回调方法
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // The SDK calls this when it builds the notification style, and the status-bar small icon
        // is set to the app's small launcher drawable.
        pushNotificationBuilder.setmStatusbarIcon(R.drawable.ic_launcher_small);
    }
}
