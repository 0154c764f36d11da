package com.miveza.ccasst.module.call;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.helper.NotificationHelper;
import com.miveza.ccasst.module.dial.DialActivity;
import com.miveza.ccasst.module.dial.DialTest;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.service.CallService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.BackendServer;
import standin.SipFarEnd;

import static com.miveza.ccasst.TestApp.PASSWORD;
import static com.miveza.ccasst.TestApp.PHONE;
import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<CallService> callService;
    private BackendServer server;

    @After
    public void stop() {
        if (callService != null) {
            callService.destroy();
        }
    }

    /** The test user signed in and online (registered with the SIP engine stand-in). */
    private MainActivity online() {
        return online(PHONE, PASSWORD);
    }

    /**
     * Signs the seat in while the server has it online: the main screen starts the call service,
     * run here as the system would, until the seat is registered.
     */
    private MainActivity online(String phone, String password) {
        server = TestApp.backend();
        server.store().account(phone).sipStatus = true;
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = TestApp.signInAs(phone, password);
        callService = TestApp.callService();
        return main;
    }

    /** Whether the call screen shows the call's running time, as it does once connected. */
    public static boolean connected(CallActivity call) {
        return text(call, R.id.tv_callHint).matches("\\d\\d:\\d\\d:\\d\\d");
    }

    private static int icon(CallActivity call, int id) {
        return shadowOf(((TextView) call.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** Dials the number on the dial pad opened from the home page and returns the call screen it opens. */
    public static CallActivity dial(MainActivity main, String number) {
        DialActivity dial = DialTest.openDialPad(main);
        DialTest.type(dial, number);
        TestApp.click(dial.findViewById(R.id.btn_call_union));
        return TestApp.next(dial, CallActivity.class);
    }

    /** The call screen CallService opened for a caller, built the way the system would. */
    public static CallActivity ringing() {
        Intent ring = TestApp.started(CallActivity.class, shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity);
        return Robolectric.buildActivity(CallActivity.class, ring).setup().get();
    }

    @Test
    public void dialledNumberConnectsAndHangingUpEndsTheCall() {
        CallActivity call = dial(online(), "13902105678");
        waitUntil(() -> connected(call));
        waitUntil(() -> text(call, R.id.tv_belonging_to).equals("上海 中国移动"));
        waitUntil(() -> text(call, R.id.tv_nameNum).equals("13902105678"));
        assertEquals(View.GONE, call.findViewById(R.id.iv_hand_on).getVisibility());

        TestApp.click(call.findViewById(R.id.iv_hand_off));
        waitUntil(call::isFinishing);
        assertEquals(call.getString(R.string.call_end), text(call, R.id.tv_callHint));
    }

    @Test
    public void callToACustomerOfAnOmniSeatShowsTheCustomer() {
        MainActivity main = online("13800000002", "abc654321");
        server.store().account("13800000002").customers.add(DialTest.customer("c-91", "钱七", "", "13955667788"));

        CallActivity call = dial(main, "13955667788");
        waitUntil(() -> text(call, R.id.tv_nameNum).equals("钱七"));
        assertEquals(call.getString(R.string.customer_detail), text(call, R.id.tvCustomer));
        waitUntil(() -> connected(call));
        TestApp.click(call.findViewById(R.id.iv_hand_off));
        waitUntil(call::isFinishing);
    }

    @Test
    public void connectedCallMutesGoesHandsFreeSendsKeysAndRecords() {
        CallActivity call = dial(online(), "13902105678");
        waitUntil(() -> connected(call));

        TestApp.click(call.findViewById(R.id.tv_novoc));
        assertEquals(R.drawable.icon_novoc_checked, icon(call, R.id.tv_novoc));
        TestApp.click(call.findViewById(R.id.tv_hands_free));
        assertEquals(R.drawable.icon_hands_free_checked, icon(call, R.id.tv_hands_free));

        TestApp.click(call.findViewById(R.id.tv_keyboard));
        assertEquals(View.VISIBLE, call.findViewById(R.id.rlDials).getVisibility());
        TestApp.click(call.findViewById(R.id.key_num1));
        TestApp.click(call.findViewById(R.id.key_num_well));
        assertEquals("1#", text(call, R.id.etNum));

        // A phone with its storage mounted (Robolectric's has none), where recordings are kept.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestApp.click(call.findViewById(R.id.tv_record));
        waitUntil(() -> text(call, R.id.tv_record).equals("00:00:00"));
        File[] recordings = new File(APPConstant.getDiskCacheDir() + APPConstant.APP_RECORDER_PATH + PHONE).listFiles();
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].getName().matches("Rec_13902105678_01_\\d+\\.wav"));

        TestApp.click(call.findViewById(R.id.iv_keyboard_hand_off));
        waitUntil(call::isFinishing);
    }

    @Test
    public void incomingCallOpensTheCallScreenAndAnsweringConnectsIt() {
        online();
        int id = SipFarEnd.callIn("1001");
        CallActivity call = ringing();
        waitUntil(() -> text(call, R.id.tv_nameNum).equals("1001"));
        // The phone's lock is lifted for the ringing call, and comes back once the call has ended.
        KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
        waitUntil(() -> !shadowOf(keyguard).isEnabled());
        assertEquals(View.VISIBLE, call.findViewById(R.id.iv_hand_on).getVisibility());

        TestApp.click(call.findViewById(R.id.iv_hand_on));
        waitUntil(() -> connected(call));
        assertEquals(View.GONE, call.findViewById(R.id.iv_hand_on).getVisibility());

        SipFarEnd.hangUp(id);
        waitUntil(call::isFinishing);
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    @Test
    public void incomingCallRefusedEndsQuietlyAndOneNotAnsweredIsNotifiedAsMissed() {
        online();
        // NotificationHelper keeps the manager of the first application it saw.
        NotificationManager notifications = ReflectionHelpers.getField(NotificationHelper.getInstance(), "mNotificationManager");
        Notification before = shadowOf(notifications).getNotification(NotificationHelper.UDID_INCALL_MISSED);

        SipFarEnd.callIn("1002");
        CallActivity refused = ringing();
        TestApp.click(refused.findViewById(R.id.iv_hand_off));
        waitUntil(refused::isFinishing);
        assertSame(before, shadowOf(notifications).getNotification(NotificationHelper.UDID_INCALL_MISSED));

        int id = SipFarEnd.callIn("1003");
        CallActivity missed = ringing();
        SipFarEnd.hangUp(id);
        waitUntil(missed::isFinishing);
        Notification n = shadowOf(notifications).getNotification(NotificationHelper.UDID_INCALL_MISSED);
        assertNotSame(before, n);
        assertEquals(missed.getString(R.string.missed_incall_2, "1003"), shadowOf(n).getContentText().toString());
    }

    @Test
    public void aCallOnThePhoneLineOrAShutdownHangsUp() {
        MainActivity main = online();
        CallActivity call = dial(main, "13902105678");
        waitUntil(() -> connected(call));
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        waitUntil(call::isFinishing);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");

        CallActivity again = dial(main, "13902105678");
        waitUntil(() -> connected(again));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        waitUntil(again::isFinishing);
    }
}
