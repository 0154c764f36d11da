/*
 * Tests check that account events pushed as a JPush message end the session through
 * DialogActivity. A matching event for the signed-in account from another device starts that
 * activity, signs out locally and clears the server token, and confirming the dialog opens login.
 * Events for another account, events from this device and unknown events start nothing and keep
 * the session. pushCustomMessage broadcasts the message and idles the main looper so the receiver
 * has run before the assertions, and findBadge looks for a FloatingView among the decor view's
 * direct children.
 */
package com.miveza.ccasst.module.dialog;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.PHONE;
import static com.miveza.ccasst.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account events pushed through JPush (TalkReceiver) end the session through DialogActivity. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /** A JPush custom message as the push service broadcasts it to the app's TalkReceiver. */
    private static void pushCustomMessage(String json) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", json));
        // Idling the main looper delivers the broadcast and runs what the receiver posts, so the
        // checks after a push see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountDisabledPushShowsTheDialogWhichSignsOutAndConfirmingOpensLogin() {
        BackendServer server = TestApp.backend();
        TestApp.signIn();
        pushCustomMessage("{\"event\":\"account_disable\",\"user\":\"" + PHONE + "\",\"imsi\":\"other-device\"}");

        // The activity is started from the application, so it is taken from the application's
        // started intents and built by hand with the same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
        assertEquals(dialog.getString(R.string.disable_account), text(dialog, R.id.tv_title));
        assertEquals(dialog.getString(R.string.disable_account_msg), text(dialog, R.id.tv_msg));
        // The dialog screen carries no network badge.
        assertTrue(findBadge(dialog) == null);

        // Signed out at once, on the device and on the server.
        assertFalse(UserUtils.getInstance().isLogin());
        // The server-side sign-out is waited for, while the local sign-out is already done when
        // the activity starts.
        TestApp.waitUntil(() -> server.store().account(PHONE).token == null);

        TestApp.click(dialog.findViewById(R.id.btn_confirm));
        assertTrue(dialog.isFinishing());
        // Confirming the dialog opens the login screen.
        TestApp.next(dialog, UserLoginActivity.class);
    }

    @Test
    public void accountEventsForAnotherAccountOrFromThisDeviceAreIgnored() {
        BackendServer server = TestApp.backend();
        TestApp.signIn();
        // Another seat of the enterprise was disabled.
        pushCustomMessage("{\"event\":\"account_disable\",\"user\":\"13800000002\",\"imsi\":\"other-device\"}");
        // This device itself caused the change (its id is the message's imsi).
        pushCustomMessage("{\"event\":\"offline\",\"user\":\"" + PHONE + "\",\"imsi\":\"robolectric-device\"}");
        // An event the app does not know.
        pushCustomMessage("{\"event\":\"account_renamed\",\"user\":\"" + PHONE + "\",\"imsi\":\"other-device\"}");

        // None of the three ignored pushes started an activity or ended the session.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(UserUtils.getInstance().isLogin());
        assertTrue(server.store().account(PHONE).token != null);

        // Signed in elsewhere: the same dialog, with the offline texts.
        pushCustomMessage("{\"event\":\"offline\",\"user\":\"" + PHONE + "\",\"imsi\":\"other-device\"}");
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // An offline event from another device opens the same dialog with the login_exception
        // title.
        assertEquals(dialog.getString(R.string.login_exception), text(dialog, R.id.tv_title));
        assertFalse(UserUtils.getInstance().isLogin());
    }

    private static FloatingView findBadge(android.app.Activity a) {
        android.view.ViewGroup decor = (android.view.ViewGroup) a.getWindow().getDecorView();
        // Only the decor view's direct children are checked, so a badge nested deeper would not be
        // found.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatingView) {
                return (FloatingView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
