/*
 * Handles Huawei push callbacks: it saves the push token, logs messages and connection state, and
 * routes notification taps. When a token arrives, and when a tap opens the notification list, it
 * starts CallService if the user is logged in, SIP status is on and the service is not already
 * running. A tap from a logged-out user, or a tap whose jumpParents has no matching case, restarts
 * the app at EntryActivity in a cleared task. After routing, the tapped notification is cancelled
 * by its pushNotifyId.
 */
package com.miveza.ccasst.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.mine.notify.month_list.MineNotifyMouthActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.elvishew.xlog.XLog;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONException;

//华为推送点击事件的广播接收器
public class HWPushBroadCast extends PushReceiver {
    private static final String TAG = "HuaweiBroadCast";

    /**
     * The token is saved under "hw_token" in the default SPUtils store before the service check,
     * so it is kept even when no service gets started.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        LogUtils.i("HuaweiBroadCast" + "onToken:" + content);
        //保存华为推送的token
        SPUtils.getInstance().put("hw_token", token);
        //接收token的时候，证明连接华为服务器成功，此时在上方判断服务绑定的话是合适的
        if (UserUtils.getInstance().isLogin()&&UserUtils.getInstance().isSipStatus()&&!ServiceUtils.isServiceRunning(CallService.class)) {
            XLog.e("HWPushB start service");
            CallService.startService(context);
        }
    }

    /**
     * Pass-through message bytes are only decoded as UTF-8 and logged. A decoding failure is
     * printed and swallowed, and the method returns false either way.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = "收到一条Push消息： " + new String(msg, "UTF-8");
            LogUtils.i(TAG + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        LogUtils.i(TAG + "Push连接状态为:" + pushState);
    }

    /**
     * A logged-out user is sent to EntryActivity for any event type, and because of the early
     * return, super.onEvent is not called in that case.
     */
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        LogUtils.i(TAG + "event:" + event);
        if(!UserUtils.getInstance().isLogin()){
            //未登录，不管跳哪个页面都调整到首页
            defaultJump(context);
            return;
        }
        // Only notification-open and notification-button-click events are parsed. Other events go
        // straight to super.onEvent.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            String content = "收到通知附加消息： " + extras.getString("pushMsg");

            String msgValue = extras.getString("pushMsg");
            LogUtils.i(TAG + content);
            try {
                JSONArray jsonArray = new JSONArray(msgValue);
                // pushMsg must be a JSON array of at least four objects in a fixed order:
                // jumpParents, jumpChildren, bizNum and registerNum. With fewer entries, routing
                // is skipped. A missing key or malformed JSON raises JSONException, which is
                // printed, and execution still reaches notification cancellation.
                if(jsonArray.length()>=4){
                    String jumpParents = jsonArray.getJSONObject(0).getString("jumpParents");
                    String jumpChildren = jsonArray.getJSONObject(1).getString("jumpChildren");
                    String number400 = jsonArray.getJSONObject(2).getString("bizNum");
                    String registerNum = jsonArray.getJSONObject(3).getString("registerNum");
                    LogUtils.i(TAG + "jumpParents:"+jumpParents+":jumpChildren:"+jumpChildren+":number400:"+number400+":registerNum:"+registerNum);
                    // Only jumpParents "notifiy" together with jumpChildren "list" navigates.
                    // "notifiy" with any other child does nothing, and any other parent falls back
                    // to defaultJump.
                    switch (jumpParents) {
                        case "notifiy":
                            switch (jumpChildren) {
                                case "list":
                                    LogUtils.i(TAG+"点击了，跳转至通知列表，，，，，，，，，，");
                                    // The list activity is started before the service check, so it
                                    // opens whatever the SIP or service state. The service is then
                                    // started only when SIP is on and CallService is not running.
                                    MineNotifyMouthActivity.startActivity(context, number400,registerNum);
                                    if(UserUtils.getInstance().isSipStatus()&&!ServiceUtils.isServiceRunning(CallService.class)) {
                                        XLog.e("HWPushB2 start service");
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
            }catch (JSONException e){
                e.printStackTrace();
            }
            LogUtils.i(TAG + "收到通知栏消息点击事件,notifyId:" + notifyId);

            // A notifyId of 0, which is also the value when the extra is absent, skips
            // cancellation.
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(notifyId);
                }
            }
        }
        super.onEvent(context, event, extras);
    }
    /**
     * Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK
     * removes the task's existing activities, so EntryActivity becomes the only one.
     */
    private void defaultJump(Context context){
        Intent intent = new Intent(context, EntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
