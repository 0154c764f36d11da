/*
 * Covers the add-plan screen, opened for a customer as the customer's plan tab does through
 * PlanSteps.openAdd. One test picks a time in next year's calendar, types content and checks what
 * reaches the account's plans in the store; the other checks the refusals for blank content and
 * for a customer the server does not know. Results are read from toasts, from whether the screen
 * is finishing and from the store's plans list.
 */
package com.miveza.ccasst.module.contact_plan.add;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.waitUntil;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.CUSTOMER;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.openAdd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactPlanAddTest {

    @Test
    public void planForACustomerIsSavedWithThePickedTimeAndContent() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        ContactPlanAddActivity add = openAdd(main, CUSTOMER);
        // Today's date, formatted as the screen shows it, so the default time (now) can be matched
        // by its prefix.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(text(add, R.id.tv_contact_plan_details_time).startsWith(today));

        // Next year, 09:30 (never a minute the reminder of a later test could meet).
        TestApp.click(add.findViewById(R.id.rl_contact_plan_details_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.np_year);
        // Moving the year forward by one puts the plan in the future whatever today is.
        year.setValue(year.getValue() + 1);
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(9);
        ((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(30);
        TestApp.click(((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        String time = text(add, R.id.tv_contact_plan_details_time);
        // The expected year is this year's number plus one, taken from the first four characters
        // of today's date, and the time must end in 09:30 because of the hour and minute picked
        // above.
        assertTrue(time, time.startsWith((Integer.parseInt(today.substring(0, 4)) + 1) + "-") && time.endsWith(" 09:30"));
        // Typed, so the text changes in place as the keyboard changes it.
        ((EditText) add.findViewById(R.id.et_content)).getText().append("约见面谈报价");
        // The counter shows typed length over the limit: six characters of 200.
        assertEquals("6/200", text(add, R.id.tv_change_content));
        TestApp.click(add.findViewById(R.id.tv_contact_change_complete));
        waitUntil(add::isFinishing);

        assertEquals(add.getString(R.string.contact_plan_add_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> plans = server.store().account(TestApp.PHONE).plans;
        assertEquals(1, plans.size());
        assertEquals(CUSTOMER, plans.get(0).get("customerUuid"));
        assertEquals("约见面谈报价", plans.get(0).get("content"));
        // The server keeps the shown minute-precision time with ":00" seconds added.
        assertEquals(time + ":00", plans.get(0).get("pushtime"));
    }

    @Test
    public void planWithoutContentIsRefusedAndOneForAnUnknownCustomerGetsTheServersRefusal() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        List<Map<String, Object>> plans = server.store().account(TestApp.PHONE).plans;
        ContactPlanAddActivity add = openAdd(main, CUSTOMER);
        TextView complete = add.findViewById(R.id.tv_contact_change_complete);
        EditText content = add.findViewById(R.id.et_content);

        // No content: saving is off; blanks turn it on but are refused before any request.
        assertFalse(complete.isEnabled());
        // The button is disabled, so this click must not save anything.
        TestApp.click(complete);
        content.setText("   ");
        assertTrue(complete.isEnabled());
        TestApp.click(complete);
        // Three blanks enable the button, but the screen refuses them with the not-empty toast.
        assertEquals(add.getString(R.string.contact_plan_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(plans.isEmpty());

        // A customer the server does not have: its message shows and the screen stays.
        ContactPlanAddActivity other = openAdd(main, "cus-gone");
        ((EditText) other.findViewById(R.id.et_content)).setText("回访");
        TestApp.click(other.findViewById(R.id.tv_contact_change_complete));
        waitUntil(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
        // The refusal leaves the store's plans empty, and the screen stays open for another try.
        assertTrue(plans.isEmpty());
    }
}
