/*
 * Robolectric tests of the dial pad cover two things: the checks it makes on a typed number before
 * calling, and the four-key search over the customers, colleagues and phone contacts it merges on
 * opening. openDialPad reaches the pad from the home function grid, and type maps each character
 * to a key id and taps it. clear long-presses delete to empty the input, and rows forces a layout
 * so it can read each match row as one string. customer builds a record in the back office's keys,
 * which a test appends to the signed-in account's customer list before opening the pad.
 */
package com.miveza.ccasst.module.dial;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.PHONE;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

    /** Opens the dial pad from the home page's first function entry (拨号). */
    public static DialActivity openDialPad(MainActivity main) {
        RecyclerView functions = main.findViewById(R.id.rvFunctional);
        // Position 0 of the function grid must already have a view holder, or itemView throws on
        // null.
        View dial = functions.findViewHolderForAdapterPosition(0).itemView;
        // Checking the label first makes a changed grid order fail here rather than open another
        // screen.
        assertEquals(main.getString(R.string.start_func_dial), ((TextView) dial.findViewById(R.id.tvFunctionalName)).getText().toString());
        TestApp.click(dial);
        return TestApp.next(main, DialActivity.class);
    }

    /** Taps the keypad keys for the digits, '*' and '#'. */
    public static void type(DialActivity dial, String keys) {
        for (char c : keys.toCharArray()) {
            int id;
            // '*' and '#' have their own key ids, and every other character is treated as a digit.
            if (c == '*') {
                id = R.id.dialNum_x;
            } else if (c == '#') {
                id = R.id.dialNum_jing;
            } else {
                // The digit indexes the id table by c - '0', so '7' taps dialNum7; any other
                // character gives an index outside 0..9 and throws.
                id = new int[]{R.id.dialNum0, R.id.dialNum1, R.id.dialNum2, R.id.dialNum3, R.id.dialNum4,
                        R.id.dialNum5, R.id.dialNum6, R.id.dialNum7, R.id.dialNum8, R.id.dialNum9}[c - '0'];
            }
            TestApp.click(dial.findViewById(id));
        }
    }

    private static void clear(DialActivity dial) {
        // A long press on delete empties the whole input, unlike a click, which removes one key.
        dial.findViewById(R.id.iv_del).performLongClick();
    }

    /** The match rows as the list shows them: "name number type" each. */
    private static List<String> rows(DialActivity dial) {
        RecyclerView list = dial.findViewById(R.id.recyclerView);
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create its rows, so
        // getChildCount reflects the matches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row is read as name, number and type joined by spaces, such as "钱七 13955667788
            // 客户".
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_num)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_num_type)).getText());
        }
        return rows;
    }

    /** A customer as the back office keeps it (CustomerInfoBean keys), with its phones in order. */
    public static Map<String, Object> customer(String uuid, String name, String... phones) {
        // LinkedHashMap keeps the keys in insertion order.
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("customerUuid", uuid);
        c.put("name", name);
        c.put("gender", "1");
        c.put("company", "");
        c.put("location", "");
        // The phones fill phone1 to phone6 in order and the rest are "", so a leading "" leaves
        // phone1 blank and puts the second phone in phone2; phones past six are dropped.
        for (int i = 1; i <= 6; i++) {
            c.put("phone" + i, i <= phones.length ? phones[i - 1] : "");
        }
        c.put("selfdefineditem", "");
        c.put("signname", "");
        c.put("newCommRecord", "0");
        return c;
    }

    @Test
    public void dialPadRefusesNumbersItCannotCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // The seat is away at the server, so the sign-in leaves CallService stopped.
        DialActivity dial = openDialPad(TestApp.signIn());
        // The toast count is recorded so the empty-call case can be checked by no new toast
        // appearing.
        int toasts = ShadowToast.shownToastCount();

        // Nothing typed: the call key does nothing.
        TestApp.click(dial.findViewById(R.id.btn_call_union));
        assertEquals(toasts, ShadowToast.shownToastCount());

        type(dial, "12");
        TestApp.click(dial.findViewById(R.id.btn_call_union));
        // Two digits are too short to call.
        assertEquals(dial.getString(R.string.call_num_len_limit), ShadowToast.getTextOfLatestToast());

        clear(dial);
        type(dial, "12#4");
        TestApp.click(dial.findViewById(R.id.btn_call_union));
        // A '#' inside the number makes it invalid.
        assertEquals(dial.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());

        // The seat's own short number.
        clear(dial);
        type(dial, "8001");
        TestApp.click(dial.findViewById(R.id.btn_call_union));
        assertEquals(dial.getString(R.string.call_for_my_phone), ShadowToast.getTextOfLatestToast());

        // A good number while the seat is away.
        clear(dial);
        // A well-formed number still cannot be called while the seat is away; a dialog with
        // failed_sip_status_msg shows and no call screen starts.
        type(dial, "13902105678");
        TestApp.click(dial.findViewById(R.id.btn_call_union));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(TestApp.shown(dialog.getWindow().getDecorView(), dial.getString(R.string.failed_sip_status_msg)));
        assertNull(shadowOf(dial).getNextStartedActivity());
    }

    @Test
    public void fourKeysListThePhoneContactsCustomersAndColleaguesWhoseNumberHasThemInPinyinOrder() {
        // The phone contact's number has dashes, which the match row shows stripped.
        TestApp.addressBook(new Object[]{"陈明", null, "137-5566-0001", "陈明"});
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        // Customers are added after sign-in but before the pad opens, because the pad merges its
        // search list when it opens.
        List<Map<String, Object>> customers = server.store().account(PHONE).customers;
        customers.add(customer("c-91", "钱七", "13955667788"));
        customers.add(customer("c-92", "李雷", "", "18655660000"));
        DialActivity dial = openDialPad(main);
        // The keys search the list the screen merged on opening (customers, colleagues, phone contacts).
        waitUntil(() -> ReflectionHelpers.getField(dial, "mContactsData") != null);

        type(dial, "5566");
        waitUntil(() -> !rows(dial).isEmpty());
        // "5566" may sit anywhere in a number, including a customer's second phone, and the rows
        // are ordered by the pinyin of the names (chen, li, qian).
        assertEquals(Arrays.asList("陈明 13755660001 本地通讯录", "李雷 18655660000 客户", "钱七 13955667788 客户"), rows(dial));

        // Three keys or fewer clear the matches.
        TestApp.click(dial.findViewById(R.id.iv_del));
        waitUntil(() -> rows(dial).isEmpty());

        clear(dial);
        // A colleague's numbers, one row each.
        type(dial, "0004");
        waitUntil(() -> !rows(dial).isEmpty());
        // A colleague with two matching numbers gives two rows of the same name.
        assertEquals(Arrays.asList("陈晨 13700000041 企业通讯录", "陈晨 13700000042 企业通讯录"), rows(dial));
    }
}
