package com.miveza.ccasst.module.call_log;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.module.call_log.detail.CallLogDetailActivity;
import com.miveza.ccasst.module.customer.details.CustomerDetailsActivity;
import com.miveza.ccasst.module.customer.edit.EditAndAddCustomerActivity;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.service.CallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.filledList;
import static com.miveza.ccasst.TestApp.row;
import static com.miveza.ccasst.TestApp.rows;
import static com.miveza.ccasst.TestApp.shownList;
import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    private static final String OMNI_PHONE = "13800000002";
    private static final String OMNI_PASSWORD = "abc654321";

    /** Taps the main screen's call log tab and gives the tab's view. */
    private static View openCallLog(MainActivity main) {
        TestApp.click(main.findViewById(R.id.tvTabCallLog));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallLogFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no call log tab");
    }

    @Test
    public void callLogTabListsTheSeededCallsAndTheMissedTabOnlyTheMissedOnes() {
        MainActivity main = TestApp.signIn();
        View tab = openCallLog(main);
        RecyclerView all = filledList(tab);
        assertEquals(20, rows(all));
        View first = row(all, 0);
        assertEquals("13900000011", text(first, R.id.tvCallName));
        assertEquals("陌生号码", text(first, R.id.tvCallNumberMarker));
        assertEquals("2026-11-30 18:42", text(first, R.id.tvCallTime));

        TestApp.click(((ViewGroup) tab.findViewById(R.id.tabLayout)).getChildAt(1));
        RecyclerView missed = filledList(tab);
        assertEquals(4, rows(missed));
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            numbers.add(text(row(missed, i), R.id.tvCallName));
        }
        assertEquals(Arrays.asList("13900000011", "13900000022", "13900000088", "13900000166"), numbers);
    }

    @Test
    public void callersAreNamedFromTheEnterpriseDirectoryAndThePhonesContacts() {
        TestApp.addressBook(new Object[]{"刘洋", null, "139 0000 0022", "刘洋"});
        MainActivity main = TestApp.signIn();
        RecyclerView all = filledList(openCallLog(main));
        View colleague = row(all, 1);
        assertEquals("王芳", text(colleague, R.id.tvCallName));
        assertEquals("企业通讯录", text(colleague, R.id.tvCallNumberMarker));
        View friend = row(all, 5);
        assertEquals("刘洋", text(friend, R.id.tvCallName));
        assertEquals("本地通讯录", text(friend, R.id.tvCallNumberMarker));

        TestApp.click(friend.findViewById(R.id.ivCallLogDetail));
        CallLogDetailActivity detail = TestApp.next(main, CallLogDetailActivity.class);
        assertEquals("刘洋", text(detail, R.id.tvCallLogName));
        assertEquals("本地通讯录", text(detail, R.id.tvCallNumberMarker));
        assertEquals("13900000022", text(detail, R.id.tvCallNumber));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndComingBackStartsOverWithNewCalls() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signInAs(TestApp.PHONE, TestApp.PASSWORD);
        View tab = openCallLog(main);
        RecyclerView all = filledList(tab);
        assertEquals(20, rows(all));
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows(all) == 23);
        assertEquals("13900000199", text(row(all, 22), R.id.tvCallName));

        // The switchboard records a new call while the user is on the home page.
        TestApp.click(main.findViewById(R.id.tvTabHome));
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("callNumber", "13900000200");
        call.put("callType", 1);
        call.put("callTime", "2026-12-01 08:00:00");
        call.put("duration", 20);
        server.store().account(TestApp.PHONE).callRecords.add(call);
        openCallLog(main);
        waitUntil(() -> rows(all) == 20);
        assertEquals("13900000200", text(row(all, 0), R.id.tvCallName));
    }

    @Test
    public void detailListsTheCallsOfTheChosenNumber() {
        MainActivity main = TestApp.signIn();
        RecyclerView all = filledList(openCallLog(main));
        TestApp.click(row(all, 0).findViewById(R.id.ivCallLogDetail));
        CallLogDetailActivity detail = TestApp.next(main, CallLogDetailActivity.class);
        assertEquals("陌生号码", text(detail, R.id.tvCallLogName));
        assertEquals("13900000011", text(detail, R.id.tvCallNumber));
        RecyclerView calls = detail.findViewById(R.id.rvList);
        waitUntil(() -> rows(calls) > 0);
        assertEquals(3, rows(calls));
        View missed = row(calls, 0);
        assertEquals("未接", text(missed, R.id.tvCallNumberMarker));
        assertEquals("2026-11-30 18:42", text(missed, R.id.tvCallTime));
        assertEquals("周一", text(missed, R.id.tvCallWeeks));
        assertEquals("00秒", text(missed, R.id.tvCallDuration));
        View in = row(calls, 1);
        assertEquals("呼入", text(in, R.id.tvCallNumberMarker));
        assertEquals("07秒", text(in, R.id.tvCallDuration));
        View out = row(calls, 2);
        assertEquals("呼出", text(out, R.id.tvCallNumberMarker));
        assertEquals("2026-11-29 09:30", text(out, R.id.tvCallTime));
        assertEquals("周日", text(out, R.id.tvCallWeeks));
        assertEquals("5分00秒", text(out, R.id.tvCallDuration));
    }

    @Test
    public void detailCallsTheNumberBack() {
        MainActivity main = TestApp.signIn();
        ServiceController<CallService> callService = TestApp.goOnline(main);
        try {
            RecyclerView all = filledList(openCallLog(main));
            TestApp.click(row(all, 0).findViewById(R.id.ivCallLogDetail));
            CallLogDetailActivity detail = TestApp.next(main, CallLogDetailActivity.class);
            TestApp.click(detail.findViewById(R.id.tvCallOut));
            Intent call = shadowOf(detail).getNextStartedActivity();
            assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
            assertEquals("13900000011", call.getStringExtra("call_num"));
        } finally {
            callService.destroy();
        }
    }

    @Test
    public void omniSeatSendsTheServiceSmsToTheCaller() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signInAs(OMNI_PHONE, OMNI_PASSWORD);
        RecyclerView all = filledList(openCallLog(main));
        TestApp.click(row(all, 0).findViewById(R.id.ivCallLogDetail));
        CallLogDetailActivity detail = TestApp.next(main, CallLogDetailActivity.class);
        View sms = detail.findViewById(R.id.tvSendServiceSMS);
        waitUntil(() -> sms.getVisibility() == View.VISIBLE);
        TestApp.click(sms);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("【示例呼叫中心】您好，您刚才的来电我们已收到，客服稍后会回电给您。",
                text(confirm.findViewById(android.R.id.content), R.id.tvPromptContent));
        TestApp.click(confirm.findViewById(R.id.btnPromptPositive));
        waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        List<?> sent = (List<?>) server.store().account(OMNI_PHONE).data.get("srvSmsSent");
        assertEquals(1, sent.size());
        assertEquals("13900000011", ((Map<?, ?>) sent.get(0)).get("toSMSPhone"));
    }

    @Test
    public void aServiceSmsThatFailsLeavesTheDetailsPagingAlone() {
        BackendServer server = TestApp.backend();
        // A caller who has rung 25 times, more than one page of the detail.
        for (int i = 0; i < 25; i++) {
            Map<String, Object> call = new LinkedHashMap<>();
            call.put("callNumber", "13900000300");
            call.put("callType", 1);
            call.put("callTime", String.format("2026-12-01 08:%02d:00", i));
            call.put("duration", 20);
            server.store().account(OMNI_PHONE).callRecords.add(call);
        }
        MainActivity main = TestApp.signInAs(OMNI_PHONE, OMNI_PASSWORD);
        RecyclerView all = filledList(openCallLog(main));
        TestApp.click(row(all, 0).findViewById(R.id.ivCallLogDetail));
        CallLogDetailActivity detail = TestApp.next(main, CallLogDetailActivity.class);
        RecyclerView calls = detail.findViewById(R.id.rvList);
        View sms = detail.findViewById(R.id.tvSendServiceSMS);
        waitUntil(() -> rows(calls) == 20 && sms.getVisibility() == View.VISIBLE);

        // The enterprise stops its service SMS before the seat sends one.
        server.store().enterprise("E10001").data.remove("srvSmsContent");
        TestApp.click(sms);
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));
        waitUntil(() -> "企业未开通服务短信".equals(ShadowToast.getTextOfLatestToast()));
        calls.scrollToPosition(calls.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows(calls) == 25);
    }

    @Test
    public void detailTakesTheNumberToTheCustomersAsTheSeatMay() {
        BackendServer server = TestApp.backend();
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("customerUuid", "cu-0007");
        customer.put("name", "钱七");
        customer.put("phone1", "13900000033");
        customer.put("operatorName", "李四");
        server.store().account(OMNI_PHONE).customers.add(customer);
        MainActivity main = TestApp.signInAs(OMNI_PHONE, OMNI_PASSWORD);
        RecyclerView all = filledList(openCallLog(main));

        // A customer's number is shown as the customer with its seat; its detail opens the customer.
        View customerRow = row(all, 1);
        assertEquals("钱七", text(customerRow, R.id.tvCallName));
        assertEquals("客户 · 李四", text(customerRow, R.id.tvCallNumberMarker));
        TestApp.click(customerRow.findViewById(R.id.ivCallLogDetail));
        CallLogDetailActivity customerDetail = TestApp.next(main, CallLogDetailActivity.class);
        assertEquals("详情", text(customerDetail, R.id.tv_commit));
        TestApp.click(customerDetail.findViewById(R.id.tv_commit));
        Intent details = shadowOf(customerDetail).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), details.getComponent().getClassName());

        // Any other number can be added as a new customer.
        TestApp.click(row(all, 0).findViewById(R.id.ivCallLogDetail));
        CallLogDetailActivity detail = TestApp.next(main, CallLogDetailActivity.class);
        assertEquals("新增", text(detail, R.id.tv_commit));
        TestApp.click(detail.findViewById(R.id.tv_commit));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(null, 0, 0);
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditAndAddCustomerActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("13900000011", add.getStringExtra("phone"));
    }

    @Test
    public void seatWithoutOmniIsToldItMayNotAddCustomers() {
        MainActivity main = TestApp.signIn();
        RecyclerView all = filledList(openCallLog(main));
        TestApp.click(row(all, 0).findViewById(R.id.ivCallLogDetail));
        CallLogDetailActivity detail = TestApp.next(main, CallLogDetailActivity.class);
        TestApp.click(detail.findViewById(R.id.tv_commit));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("您没有全渠道权限，无法进行此操作",
                text(hint.findViewById(android.R.id.content), R.id.tvPromptContent));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // Nor is the service SMS offered to it.
        assertEquals(View.GONE, detail.findViewById(R.id.tvSendServiceSMS).getVisibility());
    }

    @Test
    public void serverErrorShowsItsMessageInsteadOfTheList() {
        BackendServer server = TestApp.backend();
        // The back office has closed the enterprise's call records.
        server.store().enterprise("E10001").data.put("callRecordOpen", false);
        MainActivity main = TestApp.signInAs(TestApp.PHONE, TestApp.PASSWORD);
        View tab = openCallLog(main);
        waitUntil(() -> "企业未开通通话记录查询".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView all = shownList(tab);
        assertEquals(0, rows(all));
        assertEquals("暂无通话记录", text(all, R.id.tv_no_data_description));
    }
}
