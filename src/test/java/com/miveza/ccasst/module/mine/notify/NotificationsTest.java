/*
 * Tests the notification screens against the account's notifications in the server store. It
 * covers the month list with its unread badges, opening that list from a push, reading a
 * notification, and deleting selected ones. openMonths waits for the home page's unread count and
 * then taps it, openNovember continues into one month's list, badge reads a month row's red dot,
 * and uuidsOnServer lists what the server still holds. Reads and deletions are checked by polling
 * the store, since the app reports them asynchronously.
 */
package com.miveza.ccasst.module.mine.notify;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.mine.notify.classify_list.MineNotifyListActivity;
import com.miveza.ccasst.module.mine.notify.month_list.MineNotifyMouthActivity;
import com.miveza.ccasst.receiver.TalkReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.PHONE;
import static com.miveza.ccasst.TestApp.clickText;
import static com.miveza.ccasst.TestApp.shown;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private BackendServer server;
    private MainActivity main;

    @Before
    public void signIn() {
        server = TestApp.backend();
        main = TestApp.signIn();
    }

    /** The month list, opened from the home page's unread messages. */
    private MineNotifyMouthActivity openMonths() {
        // The home count must first reach 3, the sum of the per-month badges, so the month list
        // opens only after the counts have loaded.
        waitUntil(() -> "3".equals(((TextView) main.findViewById(R.id.tvUnreaderMessage)).getText().toString()));
        TestApp.click(main.findViewById(R.id.ll_unreader_message));
        return TestApp.next(main, MineNotifyMouthActivity.class);
    }

    /** The unread badge of the month's row; null when it is hidden. */
    private static String badge(Activity months, String month) {
        // The month text sits in the same row as the badge, so the badge is looked up through the
        // text view's parent.
        View row = shown(months.getWindow().getDecorView(), month);
        TextView badge = ((View) row.getParent()).findViewById(R.id.tv_point_red);
        // A hidden badge means the month has no unread notifications.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private List<String> uuidsOnServer() {
        List<String> uuids = new ArrayList<>();
        // Each uuid is taken from the account's notifications, in the store's order.
        for (Map<String, Object> n : server.store().account(PHONE).notifications) {
            uuids.add((String) n.get("uuid"));
        }
        return uuids;
    }

    private MineNotifyListActivity openNovember(MineNotifyMouthActivity months) {
        clickText(months, "2026年11月");
        MineNotifyListActivity list = TestApp.next(months, MineNotifyListActivity.class);
        // 培训安排 appearing marks that the month's notifications have loaded.
        waitUntil(() -> shown(list.getWindow().getDecorView(), "培训安排") != null);
        return list;
    }

    @Test
    public void theMonthsShowWithTheirUnreadCounts() {
        MineNotifyMouthActivity months = openMonths();
        waitUntil(() -> shown(months.getWindow().getDecorView(), "2026年10月") != null);
        // The badges 1 and 2 add up to the home page's 3; the third month has none unread, so its
        // badge is hidden.
        assertEquals("1", badge(months, "2026年12月"));
        assertEquals("2", badge(months, "2026年11月"));
        assertNull(badge(months, "2026年10月"));

        // A tapped push about new notifications opens the same list.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"jumpParents\":\"notifiy\",\"jumpChildren\":\"list\","
                        + "\"bizNum\":\"E10001\",\"registerNum\":\"" + PHONE + "\"}");
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with the push-opened action, and its JSON extra names
        // the enterprise and this account's phone.
        new TalkReceiver().onReceive(app, push);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MineNotifyMouthActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built from it here to
        // check that it loads the same counts.
        MineNotifyMouthActivity fromPush = Robolectric.buildActivity(MineNotifyMouthActivity.class, opened).setup().get();
        waitUntil(() -> shown(fromPush.getWindow().getDecorView(), "2026年12月") != null);
        assertEquals("2", badge(fromPush, "2026年11月"));
    }

    @Test
    public void openingANotificationShowsItAndMarksItReadOnTheServer() {
        MineNotifyMouthActivity months = openMonths();
        MineNotifyListActivity list = openNovember(months);
        // 新功能上线 is one of this month's unread notifications.
        clickText(list, "新功能上线");

        MineNotifyDetailsActivity details = TestApp.next(list, MineNotifyDetailsActivity.class);
        assertEquals("新功能上线", ((TextView) details.findViewById(R.id.tv_notify_details_title)).getText().toString());
        assertEquals("知识库已上线，可在首页常用功能中打开。",
                ((TextView) details.findViewById(R.id.tv_notify_details_content)).getText().toString());
        // Opening it sets reader to "1" on sn-1101, the notification behind this title, in the
        // store.
        waitUntil(() -> server.store().account(PHONE).notifications.stream()
                .anyMatch(n -> "sn-1101".equals(n.get("uuid")) && "1".equals(n.get("reader"))));
        // The month list counts again.
        waitUntil(() -> "1".equals(badge(months, "2026年11月")));
    }

    @Test
    public void selectedNotificationsAreDeletedAndNoneSelectedDeletesNothing() {
        MineNotifyListActivity list = openNovember(openMonths());
        // tv_commit puts the list into selection mode.
        TestApp.click(list.findViewById(R.id.tv_commit));

        // Nothing selected: the delete button asks nothing and sends nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        TestApp.click(list.findViewById(R.id.tv_delete));
        // With nothing selected, delete opens no confirmation, so the latest dialog is the same
        // object, and the server still holds all 6 notifications.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(6, uuidsOnServer().size());

        clickText(list, "新功能上线");
        clickText(list, "培训安排");
        // The delete label counts the selected rows.
        assertEquals("删除(2)", ((TextView) list.findViewById(R.id.tv_delete)).getText().toString());
        TestApp.click(list.findViewById(R.id.tv_delete));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));

        // Confirming removes both selected notifications, leaving 6 - 2 = 4 on the server. sn-1102
        // was not selected and stays.
        waitUntil(() -> uuidsOnServer().size() == 4);
        assertTrue(uuidsOnServer().contains("sn-1102"));
        assertFalse(uuidsOnServer().contains("sn-1101") || uuidsOnServer().contains("sn-1103"));
        assertNull(shown(list.getWindow().getDecorView(), "培训安排"));
        // After deleting, the list leaves selection mode and tv_commit reads 删除 again.
        assertEquals("删除", ((TextView) list.findViewById(R.id.tv_commit)).getText().toString());
    }
}
