/*
 * Robolectric tests of the customer details screen, opened either from the customers tab or
 * straight from a phone number. Helpers find a details tab's view by fragment type, open details
 * by tapping a customer row, and read follow-up records from the backend store. The records live
 * in the enterprise data, keyed by customer uuid. Tests cover the header, numbers with locations,
 * seat, extra fields and records. They also cover lookup by a known and an unknown number, adding
 * a record with its empty-content check, and deleting after a confirm dialog. Assertions check
 * both the screens and the store.
 */
package com.miveza.ccasst.module.customer.details;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.customer.CustomAddRecordActivity;
import com.miveza.ccasst.module.customer.details.more.CustomerMoreFragment;
import com.miveza.ccasst.module.customer.details.records.CustomerRecordsFragment;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.texts;
import static com.miveza.ccasst.TestApp.waitUntil;
import static com.miveza.ccasst.module.customer.CustomerScreens.list;
import static com.miveza.ccasst.module.customer.CustomerScreens.names;
import static com.miveza.ccasst.module.customer.CustomerScreens.openCustomers;
import static com.miveza.ccasst.module.customer.CustomerScreens.row;
import static com.miveza.ccasst.module.customer.CustomerScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    /** The shown view of the details screen's tab of this type. */
    private static View tab(CustomerDetailsActivity details, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment that is an instance of type, subclasses
        // included. If none is attached, it fails with the type's simple name.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the customer's row in the customers tab and waits for its details. */
    private static CustomerDetailsActivity openDetails(MainActivity main, String name) {
        // openCustomers taps the tab and waits for names, so the row exists before it is tapped.
        // The name wait afterwards covers details that load after the activity starts.
        TestApp.click(row(list(openCustomers(main)), name));
        CustomerDetailsActivity details = TestApp.next(main, CustomerDetailsActivity.class);
        waitUntil(() -> name.equals(text(details, R.id.tv_customer_details_name)));
        return details;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(BackendServer server, String customerUuid) {
        // Unchecked cast: under "customerRecords" the enterprise data maps each customer uuid to a
        // list of record maps.
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>)
                server.store().enterprise("E10001").data.get("customerRecords");
        return all.get(customerUuid);
    }

    @Test
    public void detailsShowNumbersWithLocationsSeatMoreFieldsAndRecords() {
        CustomerDetailsActivity details = openDetails(TestApp.signIn(), "陈静");
        assertEquals("示例贸易有限公司", text(details, R.id.tv_customer_details_company));
        assertEquals("示例市东城区3号", text(details, R.id.tv_customer_details_location));
        assertTrue(texts(details.findViewById(R.id.tsv_customer_details_tags)).containsAll(Arrays.asList("重要客户", "老客户")));

        View numbers = tab(details, CustomerNumberFragment.class);
        // Number locations show up after the numbers, so the test waits for one location before
        // checking the rest.
        waitUntil(() -> texts(numbers).contains("北京·北京中国移动"));
        assertTrue(texts(numbers).containsAll(Arrays.asList("13800001234", "02166668888", "上海·上海")));
        assertTrue(texts(tab(details, CustomerSeatFragment.class)).containsAll(Arrays.asList("张三", "2026-11-05 14:00:00")));
        View more = tab(details, CustomerMoreFragment.class);
        // The extra fields and the records load on their own, so each tab is waited for
        // separately.
        waitUntil(() -> texts(more).contains("A级"));
        assertTrue(texts(more).containsAll(Arrays.asList("客户等级", "备注", "只在工作日联系")));
        View records = tab(details, CustomerRecordsFragment.class);
        waitUntil(() -> texts(records).contains("首次电话沟通，客户有采购意向。"));
        assertTrue(texts(records).containsAll(Arrays.asList("张三", "2026-12-01 10:30")));
    }

    @Test
    public void openedWithANumberShowsItsCustomerAndAnUnknownNumberCloses() {
        MainActivity main = TestApp.signIn();
        // As the call log, dial pad and call screens open it.
        CustomerDetailsActivity.startActivityFormNumber(main, "02166668888", CustomerDetailsActivity.FLAG_OTHER);
        CustomerDetailsActivity details = TestApp.next(main, CustomerDetailsActivity.class);
        waitUntil(() -> "陈静".equals(text(details, R.id.tv_customer_details_name)));

        // A number that matches no customer makes the screen finish itself with a not-found toast.
        CustomerDetailsActivity.startActivityFormNumber(main, "13912345678", CustomerDetailsActivity.FLAG_OTHER);
        CustomerDetailsActivity none = TestApp.next(main, CustomerDetailsActivity.class);
        waitUntil(none::isFinishing);
        assertEquals(none.getString(R.string.customer_details_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFollowUpRecordNeedsContentThenAppearsInTheRecords() {
        BackendServer server = TestApp.backend();
        CustomerDetailsActivity details = openDetails(TestApp.signIn(), "陈静");
        View records = tab(details, CustomerRecordsFragment.class);
        TestApp.click(records.findViewById(R.id.ll_add_top));
        CustomAddRecordActivity add = TestApp.next(details, CustomAddRecordActivity.class);
        TextView submit = add.findViewById(R.id.tv_commit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals("提交", submit.getText().toString());

        EditText content = add.findViewById(R.id.et_content);
        // Empty and whitespace-only content are both rejected with the same toast, and the screen
        // stays open.
        for (String empty : new String[]{"", "   "}) {
            content.setText(empty);
            TestApp.click(submit);
            assertEquals(add.getString(R.string.custom_add_record_empty), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(add.isFinishing());
        // 陈静's records are kept under c-0002, and they must still hold only the one existing
        // record.
        assertEquals(1, records(server, "c-0002").size());

        content.getText().replace(0, content.length(), "客户确认下周签约。");
        // The counter shows the length against a 200 limit: "客户确认下周签约。" is 8 characters plus the
        // full stop, giving 9/200.
        assertEquals("9/200", text(add, R.id.tv_change_content));
        TestApp.click(submit);
        waitUntil(add::isFinishing);
        // The new record is stored first, at index 0.
        assertEquals("客户确认下周签约。", records(server, "c-0002").get(0).get("content"));
        waitUntil(() -> texts(records).contains("客户确认下周签约。"));
    }

    @Test
    public void deletingACustomerAsksFirstThenRemovesItFromServerAndList() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        CustomerDetailsActivity details = openDetails(main, "王芳");

        TestApp.click(details.findViewById(R.id.tv_customer_details_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.customer_details_delete_hint),
                text(ask.findViewById(android.R.id.content), R.id.tvPromptContent));
        // Cancelling the prompt must leave the details screen open.
        TestApp.click(ask.findViewById(R.id.btnPromptNegative));
        assertFalse(details.isFinishing());

        TestApp.click(details.findViewById(R.id.tv_customer_details_delete));
        // A second tap asks again; confirming this time finishes the screen and removes the
        // customer from the store.
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));
        waitUntil(details::isFinishing);
        assertNull(stored(server, TestApp.PHONE, "王芳"));
        RecyclerView list = list(openCustomers(main));
        // The list must drop from 4 customers to 3, with 王芳 gone.
        waitUntil(() -> !names(list).contains("王芳") && names(list).size() == 3);
    }
}
