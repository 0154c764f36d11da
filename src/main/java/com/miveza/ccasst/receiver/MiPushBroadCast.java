/*
 * Handles Xiaomi push callbacks. Arriving notifications and pass-through messages are only logged.
 * A click reads routing keys from the message's extra map and either opens the notification list
 * or sends the user to EntryActivity in a cleared task. CallService is started after a successful
 * registration, and after the list is opened, when the user is logged in, SIP is on and the
 * service is not running. Command results are logged using the first two command arguments when
 * they are present.
 */
package com.miveza.ccasst.receiver;

import android.content.Context;
import android.content.Intent;

import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.mine.notify.month_list.MineNotifyMouthActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.elvishew.xlog.XLog;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

//小米推送点击事件的广播接收器
public class MiPushBroadCast extends PushMessageReceiver {
    private static final String TAG = "MiPushBroadCast";

    @Override
    //透传消息
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtils.i(TAG + "透传消息到达了");
        LogUtils.i(TAG + "透传消息是" + miPushMessage.toString());
    }

    @Override
    //点击事件
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

        LogUtils.i(TAG + "用户点击了通知消息");
        LogUtils.i(TAG + "通知消息是" + miPushMessage.toString());
        LogUtils.i(TAG + "消息：" + miPushMessage.getExtra().toString());
        // A logged-out user is sent to EntryActivity whatever the extras contain.
        if(!UserUtils.getInstance().isLogin()){
            //未登录，不管跳哪个页面都调整到首页
            defaultJump(context);
            return;
        }
        // Each routing value starts as "" and is replaced only if its key exists. An absent
        // jumpParents therefore matches no case and takes the default branch to EntryActivity.
        Map<String, String> map = miPushMessage.getExtra();
        String jumpParents = "";
        if (map.containsKey("jumpParents")) {
            jumpParents = map.get("jumpParents");
        }
        String jumpChildren = "";
        if (map.containsKey("jumpChildren")) {
            jumpChildren = map.get("jumpChildren");
        }
        String number400 = "";
        if (map.containsKey("bizNum")) {
            number400 = map.get("bizNum");
        }
        String registerNum = "";
        if (map.containsKey("registerNum")) {
            registerNum = map.get("registerNum");
        }
        LogUtils.i(TAG+"jumpParents:"+jumpParents+":jumpChildren:"+jumpChildren+":number400:"+number400+":registerNum:"+registerNum);
        switch (jumpParents) {
            case "notifiy":
                // Only the child "list" navigates. Any other child under "notifiy" leaves the user
                // where they are.
                switch (jumpChildren) {
                    case "list":
                    LogUtils.i(TAG+"点击了，跳转至通知列表，，，，，，，，，，");
                        // The list opens before the service check, so navigation does not depend
                        // on SIP or service state.
                        MineNotifyMouthActivity.startActivity(context, number400,registerNum);
                        if(UserUtils.getInstance().isSipStatus()&&!ServiceUtils.isServiceRunning(CallService.class)) {
                            XLog.e("MiPush start service");
                            CallService.startService(context);
                        }
                        break;
                }
                break;
            default:
                defaultJump(context);
                break;
        }
    }
    /**
     * A receiver context needs FLAG_ACTIVITY_NEW_TASK to start an Activity. CLEAR_TASK empties the
     * task so EntryActivity is its only activity.
     */
    private void defaultJump(Context context){
        Intent intent = new Intent(context, EntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    //通知消息
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogUtils.i(TAG + "通知消息到达了");
        LogUtils.i(TAG + "通知消息是" + miPushMessage.toString());


    }

    @Override
    //回调命令
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        LogUtils.i(TAG + "onCommandResult:" + command);
        List<String> arg = miPushCommandMessage.getCommandArguments();
        // A null or too-short argument list yields null for that slot. For register, the first
        // argument is logged as the reg id, and for set-alias as the alias.
        String cmdArg1 = ((arg != null && arg.size() > 0) ? arg.get(0) : null);
        String cmdArg2 = ((arg != null && arg.size() > 1) ? arg.get(1) : null);

        // Only register and set-alias results get further logging. Any other command is logged by
        // name and nothing more.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                LogUtils.i(TAG + "注册成功:" + "mRegId:" + cmdArg1);
            } else {
                LogUtils.i(TAG + "注册失败");
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                LogUtils.i(TAG + "COMMAND_SET_ALIAS:" + "mAlias:" + cmdArg1);
            } else {
                // On failure, the SDK's reason is logged in place of the alias.
                LogUtils.i(TAG + "COMMAND_SET_ALIAS:" + "mAlias:" + miPushCommandMessage.getReason());
            }
        }
    }

    @Override
    //注册回调 回调状态
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        LogUtils.i(TAG + "onReceiveRegisterResult:" + command);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                LogUtils.i(TAG + "注册成功");
                // 只有用户登录并开启了SIP，且服务未运行时，才启动服务
                if(UserUtils.getInstance().isLogin()&&UserUtils.getInstance().isSipStatus()&&!ServiceUtils.isServiceRunning(CallService.class)){
                    XLog.e("MiPush2 start service");
                    CallService.startService(context);
                }
            } else {
                LogUtils.i(TAG + "注册失败");
            }
        } else {
            LogUtils.i(TAG + "其他情况" + miPushCommandMessage.getReason());
        }
    }
}
