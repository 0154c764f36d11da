/*
 * Robolectric tests of the customers tab: its letter-sorted list, the quick side bar, filtering by
 * tag and by search text, and editing one customer's tags. CustomerScreens opens the tab and reads
 * the rows. Robolectric only records activities started for a result, so chooseTags builds the
 * requested CustomerTagActivity from that recorded intent. It then taps the tags and hands the
 * screen's result back to the main screen with receiveResult. The last test also checks the
 * server's store through CustomerScreens.stored.
 */
package com.miveza.ccasst.module.customer;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.texts;
import static com.miveza.ccasst.TestApp.waitUntil;
import static com.miveza.ccasst.module.customer.CustomerScreens.list;
import static com.miveza.ccasst.module.customer.CustomerScreens.names;
import static com.miveza.ccasst.module.customer.CustomerScreens.openCustomers;
import static com.miveza.ccasst.module.customer.CustomerScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    /** Opens the tag screen the main screen was asked to start for a result, taps the tags, confirms. */
    private static void chooseTags(MainActivity main, String... tags) {
        // Takes the intent the main screen asked to start for a result. If nothing was asked for,
        // asked is null and the next line throws.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        CustomerTagActivity screen = Robolectric.buildActivity(CustomerTagActivity.class, asked.intent).setup().get();
        View grid = screen.findViewById(R.id.tsv_tags);
        // At least one tag is required, since tags[0] is read. Only the first tag is waited for
        // before all of them are tapped.
        waitUntil(() -> texts(grid).contains(tags[0]));
        for (String tag : tags) {
            TestApp.click(withText(grid, tag));
        }
        TestApp.click(screen.findViewById(R.id.confirm_tag));
        waitUntil(screen::isFinishing);
        // Delivers the tag screen's result code and data to the main screen under the original
        // intent, as onActivityResult would receive them.
        shadowOf(main).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void listShowsTheSeatsCustomersSortedByLetterAndTheBarJumpsToALetter() {
        MainActivity main = TestApp.signIn();
        RecyclerView list = list(openCustomers(main));
        // 陈 C, 李 L, 王 W, 张 Z; the other seat's customer is not listed.
        assertEquals(Arrays.asList("陈静", "李娜", "王芳"), names(list).subList(0, 3));
        // The adapter holds 4 customers. 张伟 sorts last and is off-screen, and names reads only
        // attached child views, so he is not listed yet.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(names(list).contains("张伟"));

        View bar = main.findViewById(R.id.quickSideBarView);
        long t = SystemClock.uptimeMillis();
        // A down event at y = height − 1 lands on the bar's bottom letter. This scrolls the list
        // to its end, so 张伟 becomes the last attached row.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() - 1, 0));
        waitUntil(() -> names(list).contains("张伟"));
        assertEquals("张伟", names(list).get(names(list).size() - 1));
    }

    @Test
    public void tagFilterAndSearchNarrowTheList() {
        MainActivity main = TestApp.signIn();
        CustomerFragment tab = openCustomers(main);
        RecyclerView list = list(tab);

        TestApp.click(main.findViewById(R.id.tv_select));
        // Only 陈静 and 王芳 carry the 重要客户 tag, so the list narrows to those two.
        chooseTags(main, "重要客户");
        waitUntil(() -> names(list).equals(Arrays.asList("陈静", "王芳")));
        // The chosen tag shows above the list.
        assertTrue(texts(main.findViewById(R.id.tsv_tags)).contains("重要客户"));

        EditText search = main.findViewById(R.id.et_seach_content);
        // The search text narrows within the tag filter: "王" leaves 王芳, and "刘" matches nobody and
        // brings up the empty hint.
        search.setText("王");
        waitUntil(() -> names(list).equals(Arrays.asList("王芳")));
        search.setText("刘");
        waitUntil(() -> names(list).isEmpty());
        assertTrue(texts(list).contains(main.getString(R.string.customer_search_empty_hint)));
    }

    @Test
    public void tagsChosenForACustomerAreSavedAndShown() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        RecyclerView list = list(openCustomers(main));

        View row = CustomerScreens.row(list, "李娜");
        TestApp.click(row.findViewById(R.id.iv_edit));
        // 李娜 already carries 意向客户; adding 待回访 must keep the old tag.
        chooseTags(main, "待回访");

        waitUntil(() -> texts(CustomerScreens.row(list, "李娜")).containsAll(Arrays.asList("意向客户", "待回访")));
        // The server stores the chosen tags in signname as one comma-joined string.
        assertEquals("意向客户,待回访", CustomerScreens.stored(server, TestApp.PHONE, "李娜").get("signname"));
    }
}
