/*
 * Tests the missed-call and ongoing-call notifications that NotificationHelper posts, reading them
 * from Robolectric's shadow NotificationManager. The missed-call test sends the content intent and
 * checks that the main screen it opens lands on the call-log tab. The ongoing-call test checks
 * that the content intent targets CallActivity, and that clearing the notification brings it back
 * only while the isCalling preference is true.
 */
package com.miveza.ccasst.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's own notifications: a missed call and the ongoing call. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private static ShadowNotificationManager notifications() {
        // Looks up the notification manager of the current test application on each call.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null" instead of throwing, so a wrong
        // notification fails the comparison rather than crashing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aMissedCallNotificationOpensTheAppOnTheCallLog() throws Exception {
        MainActivity main = TestApp.signIn();
        // The main screen opens on the home tab, so the later call-log tab can only have come from
        // the notification.
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());

        NotificationHelper.getInstance().showMissedIncallNotification("1001");
        Notification n = notifications().getNotification(NotificationHelper.UDID_INCALL_MISSED);
        assertEquals(main.getString(R.string.missed_incall_2, "1001"), text(n));

        // Sending the content intent starts the activity as the system would. Idling the looper
        // lets that start be recorded before next reads it.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity opened = TestApp.next(main, MainActivity.class);
        assertEquals(MainActivity.TAB_CALL_LOG, opened.getCurrentTab());
    }

    @Test
    public void theOngoingCallNotificationReturnsToTheCallAndComesBackWhenClearedDuringIt() throws Exception {
        // This is set before posting because the delete-intent receiver reads this preference to
        // decide whether to post the notification again.
        SPUtils.getInstance().put("isCalling", true);
        NotificationHelper.getInstance().showCallingNotification();
        Notification n = notifications().getNotification(NotificationHelper.UDID_CALLING);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.calling_notification), text(n));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CallActivity.class.getName(), open.getComponent().getClassName());

        // The user clears it while the call lasts: NotificationBroadcastReceiver posts it again.
        clear(n);
        Notification again = notifications().getNotification(NotificationHelper.UDID_CALLING);
        assertNotNull(again);

        // After the call it stays cleared.
        SPUtils.getInstance().put("isCalling", false);
        // With isCalling now false, the receiver leaves it cancelled.
        clear(again);
        assertNull(notifications().getNotification(NotificationHelper.UDID_CALLING));
    }

    /** What the system does when the user swipes the notification away. */
    private static void clear(Notification n) throws PendingIntent.CanceledException {
        // The notification is cancelled before the delete intent is sent, so finding it afterwards
        // proves the receiver posted it again and not that the old one stayed.
        NotificationHelper.getInstance().cancelNotification(NotificationHelper.UDID_CALLING);
        n.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
