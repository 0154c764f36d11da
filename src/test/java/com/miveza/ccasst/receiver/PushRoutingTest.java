/*
 * Sends each push service's broadcast through the application and then reads the next activity the
 * application started. The helpers build the intent shape each service uses: a JSON string for
 * JPush and Meizu, a Bundle for Xiaomi, and an array of one-key objects for Huawei. A signed-in
 * "notifiy"/"list" payload opens the month list with its numbers. Other targets, a signed-out
 * user, or a JPush extra that does not parse start EntryActivity with the task cleared. Other
 * payloads that do not parse, and a "notifiy" push naming an unknown page, start nothing.
 */
package com.miveza.ccasst.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.support.api.push.PushReceiver;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.mine.notify.month_list.MineNotifyMouthActivity;
import com.miveza.ccasst.utils.UserUtils;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification pushes of the four push services (JPush, Xiaomi, Meizu, Huawei) open the screen
 * they name; each service's broadcast reaches the app's receiver through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    /**
     * assertMonthList expects bizNum as the num400 extra and registerNum as the registerNum extra.
     */
    private static final String LIST_JSON =
            "{\"jumpParents\":\"notifiy\",\"jumpChildren\":\"list\",\"bizNum\":\"4000000001\",\"registerNum\":\"4000000001801\"}";

    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts on the main looper, so it is idled to make the receiver
        // run before the test reads what it started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // The started activity is taken off the application's queue, so each call sees only what
        // later broadcasts start, and it gives null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent jpushOpened(String extra) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra);
    }

    private static Intent miClicked(Bundle extra) {
        // Xiaomi's click carries the routing keys as Bundle entries, not as a JSON string.
        return new Intent(PushMessageReceiver.ACTION)
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_EXTRA, extra);
    }

    private static Intent mzClicked(String selfDefineContent) {
        // The title goes along as the service sends it; routing comes only from the self-defined
        // content string.
        return new Intent(MzPushMessageReceiver.ACTION)
                .putExtra(MzPushMessageReceiver.EXTRA_TYPE, MzPushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(MzPushMessageReceiver.EXTRA_TITLE, "系统通知")
                .putExtra(MzPushMessageReceiver.EXTRA_SELF_DEFINE_CONTENT, selfDefineContent);
    }

    private static Intent hwOpened(String pushMsg) {
        // The Huawei event is passed as the enum's name, and the payload goes under "pushMsg".
        return new Intent(PushReceiver.ACTION)
                .putExtra(PushReceiver.EXTRA_TYPE, PushReceiver.TYPE_EVENT)
                .putExtra(PushReceiver.EXTRA_EVENT, PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra("pushMsg", pushMsg);
    }

    /** The month list was started for the pushed 400 number and register number. */
    private static Intent assertMonthList(Intent started) {
        // Class names are compared because the intent was built inside the app, not by the test.
        assertEquals(MineNotifyMouthActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4000000001", started.getStringExtra("num400"));
        assertEquals("4000000001801", started.getStringExtra("registerNum"));
        return started;
    }

    private static void assertAppStart(Intent started) {
        assertEquals(EntryActivity.class.getName(), started.getComponent().getClassName());
        // Only the clear-task bit is checked, so other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aNotificationPushOpensTheMonthListThroughEachPushService() {
        TestApp.signIn();
        broadcast(jpushOpened(LIST_JSON));
        // The month list is built from the very intent the receiver started, which checks that
        // this intent is enough to open the screen and set its title.
        Activity list = Robolectric.buildActivity(MineNotifyMouthActivity.class, assertMonthList(nextStarted()))
                .setup().get();
        assertEquals(list.getString(R.string.system_notify), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());

        Bundle mi = new Bundle();
        mi.putString("jumpParents", "notifiy");
        mi.putString("jumpChildren", "list");
        mi.putString("bizNum", "4000000001");
        mi.putString("registerNum", "4000000001801");
        broadcast(miClicked(mi));
        assertMonthList(nextStarted());

        broadcast(mzClicked(LIST_JSON));
        assertMonthList(nextStarted());

        // Huawei sends each key as its own one-entry object inside an array.
        broadcast(hwOpened("[{\"jumpParents\":\"notifiy\"},{\"jumpChildren\":\"list\"},"
                + "{\"bizNum\":\"4000000001\"},{\"registerNum\":\"4000000001801\"}]"));
        assertMonthList(nextStarted());
    }

    @Test
    public void otherTargetsAndSignedOutClicksOpenTheAppStart() {
        TestApp.signIn();
        // A target other than "notifiy" falls back to the app start.
        broadcast(jpushOpened("{\"jumpParents\":\"home\",\"jumpChildren\":\"\"}"));
        assertAppStart(nextStarted());
        broadcast(miClicked(new Bundle()));
        assertAppStart(nextStarted());
        // A "notifiy" push naming a page the app does not have opens nothing.
        broadcast(mzClicked("{\"jumpParents\":\"notifiy\",\"jumpChildren\":\"detail\",\"bizNum\":\"\",\"registerNum\":\"\"}"));
        // Null means the Meizu broadcast started nothing.
        assertNull(nextStarted());

        // After signing out, even the month-list payload above leads to the app start.
        UserUtils.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        broadcast(jpushOpened(LIST_JSON));
        assertAppStart(nextStarted());
        // An empty Huawei array still starts the app here because the user is signed out; when
        // signed in, a short array starts nothing, as the next test shows.
        broadcast(hwOpened("[]"));
        assertAppStart(nextStarted());
    }

    @Test
    public void aMalformedPushPayloadIsIgnoredAsTheCodeDoes() {
        TestApp.signIn();
        // A custom message that is not JSON: no account event, still signed in.
        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "account_disable"));
        // A broadcast without extras.
        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        // Meizu and Huawei payloads that do not parse, and a Huawei array too short to route.
        broadcast(mzClicked("{jumpParents"));
        broadcast(hwOpened("notifiy,list"));
        // Two objects give the target but no bizNum or registerNum.
        broadcast(hwOpened("[{\"jumpParents\":\"notifiy\"},{\"jumpChildren\":\"list\"}]"));
        // A single null check covers all five broadcasts above, because none of them may have
        // queued a start.
        assertNull(nextStarted());
        // A custom message that is not JSON must not sign the user out.
        assertTrue(UserUtils.getInstance().isLogin());

        // JPush's opened notification whose extra does not parse falls back to the app start.
        broadcast(jpushOpened("notifiy/list"));
        // Unlike Meizu and Huawei, a JPush opened notification that does not parse still starts
        // the app.
        assertAppStart(nextStarted());
    }
}
