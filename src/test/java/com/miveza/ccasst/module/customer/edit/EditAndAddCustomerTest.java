/*
 * Robolectric tests drive the customer form end to end: they sign in, open the form from the
 * customers tab, from a customer's details or from the caller-number list, then fill fields and
 * save. Each test then checks what the backend stored and what the list and details screens show.
 * The private helpers find views inside the form, and they assume it has loaded, which openAdd
 * waits for. numberBoxes, numbers and addNumberRow treat the first child of pev_custom_edit as the
 * rows container, whose last child is the add row. choose works a picker dialog through the
 * recursive find, and row scans a RecyclerView's attached children by text. Contacts answers the
 * app's contact queries in the one test that registers it.
 */
package com.miveza.ccasst.module.customer.edit;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.customer.CustomerFragment;
import com.miveza.ccasst.module.customer.CustomerListActivity;
import com.miveza.ccasst.module.customer.details.CustomerDetailsActivity;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.texts;
import static com.miveza.ccasst.TestApp.waitUntil;
import static com.miveza.ccasst.module.customer.CustomerScreens.list;
import static com.miveza.ccasst.module.customer.CustomerScreens.names;
import static com.miveza.ccasst.module.customer.CustomerScreens.openCustomers;
import static com.miveza.ccasst.module.customer.CustomerScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditAndAddCustomerTest {

    /** The seed's omni seat, which may add customers on the enterprise's 400 number. */
    private static final String OMNI = "13800000002";

    /** The phone's address book: a contact with two numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true tells the framework the provider started, so the queries below get
         * answered.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor is built from the caller's own projection, so every column the app asks
            // for exists; a column other than number, display name and sort key is null.
            MatrixCursor c = new MatrixCursor(projection);
            // Two rows make one contact with two numbers, one with dashes and one with a +86
            // prefix, so the form's number clean-up is exercised: choosingAPhoneContact expects
            // 13800004321 and 02155556666.
            for (String number : new String[]{"138-0000-4321", "+8602155556666"}) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    // Uri, selection, args and sort order are ignored, so every query gets the
                    // same two rows whatever the app filters on.
                    row.add(column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? number
                            : column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? "孙丽"
                            : column.equals(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY) ? "sun li" : null);
                }
                c.addRow(row);
            }
            return c;
        }

        /**
         * The writing methods do nothing, since the tests only read contacts.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The omni seat is the one used for adding from the customers tab;
     * aSeatWithoutOmniRightsOnA400NumberCannotAdd shows the default seat is refused.
     */
    private static MainActivity signInOmni() {
        TestApp.backend();
        return TestApp.signInAs(OMNI, "abc654321");
    }

    /** The customers tab's add button, and the form it opens with the self-defined fields loaded. */
    private static EditAndAddCustomerActivity openAdd(MainActivity main) {
        // The add button is the tab's tv_commit view, so this click opens the form rather than
        // saving anything.
        CustomerFragment tab = openCustomers(main);
        TestApp.click(tab.getView().findViewById(R.id.tv_commit));
        EditAndAddCustomerActivity add = TestApp.next(main, EditAndAddCustomerActivity.class);
        // Waiting for the "客户等级" row guarantees that choose() and row() can find the self-defined
        // fields later.
        waitUntil(() -> texts(add.findViewById(R.id.self_define_recyclerView)).contains("客户等级"));
        return add;
    }

    /**
     * The view must be an EditText or the cast throws; the company address view is filled this way
     * even though its id starts with tv_.
     */
    private static void fill(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The number boxes of the form, top to bottom (the last row adds a number). */
    private static List<EditText> numberBoxes(android.app.Activity a) {
        // The loop stops one short of the child count because the last child is the add row, which
        // has no number box: with three children, boxes 0 and 1 are returned.
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pev_custom_edit)).getChildAt(0);
        List<EditText> boxes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            boxes.add(rows.getChildAt(i).findViewById(R.id.et_phone_number));
        }
        return boxes;
    }

    /**
     * Values come back in display order, and the tests compare them with ordered lists.
     */
    private static List<String> numbers(android.app.Activity a) {
        List<String> out = new ArrayList<>();
        for (EditText box : numberBoxes(a)) {
            out.add(box.getText().toString());
        }
        return out;
    }

    private static void addNumberRow(android.app.Activity a) {
        // The rows container is found the same way as in numberBoxes.
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pev_custom_edit)).getChildAt(0);
        // Clicking the last child adds a row, so the next numberBoxes call returns one more box;
        // the first test relies on this before writing index 1.
        TestApp.click(rows.getChildAt(rows.getChildCount() - 1));
    }

    /** Taps the choice field's row, picks the option in the picker and confirms. */
    private static void choose(android.app.Activity a, String field, String option) {
        RecyclerView items = a.findViewById(R.id.self_define_recyclerView);
        // The tap goes to the row's ll_self_type_two area, which opens the picker.
        TestApp.click(row(items, field).findViewById(R.id.ll_self_type_two));
        // The newest alert dialog is taken to be the picker that the tap just opened.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // The option's position in the displayed values is used as the picker value, which assumes
        // the picker's values start at 0.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        TestApp.click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so the row must already be laid out; the first row
        // whose texts contain the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every text in the list, so a failing test shows what was on screen.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /**
     * The search is depth-first and includes v itself, so it returns the first matching view in
     * child order, or null when no view of that type exists.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anAddedCustomerWithTwoNumbersAndAChoiceAppearsInTheList() {
        BackendServer server = TestApp.backend();
        MainActivity main = signInOmni();
        EditAndAddCustomerActivity add = openAdd(main);
        // The seat field is prefilled with the signed-in seat's name before anything is typed.
        assertEquals("李四", ((TextView) add.findViewById(R.id.tv_custom_edit_seat)).getText().toString());

        fill(add, R.id.et_custom_edit_name, "周杰");
        TestApp.click(add.findViewById(R.id.rb_custom_female));
        fill(add, R.id.et_custom_edit_company_name, "示例咨询有限公司");
        fill(add, R.id.tv_custom_edit_company_address, "示例市中区6号");
        // The form opens with one number row; index 1 only exists after addNumberRow.
        numberBoxes(add).get(0).setText("13800005678");
        addNumberRow(add);
        numberBoxes(add).get(1).setText("02188889999");
        choose(add, "客户等级", "B级");
        RecyclerView items = add.findViewById(R.id.self_define_recyclerView);
        ((EditText) row(items, "备注").findViewById(R.id.et_self_type_one_content)).setText("周末也可联系");
        TestApp.click(add.findViewById(R.id.tv_commit));
        // The form finishing is the sign that the save went through.
        waitUntil(add::isFinishing);

        Map<String, Object> saved = stored(server, OMNI, "周杰");
        // Tapping the female radio stores gender "0", and phone3 is an empty string because only
        // two numbers were entered.
        assertEquals(Arrays.asList("0", "13800005678", "02188889999", ""),
                Arrays.asList(saved.get("gender"), saved.get("phone1"), saved.get("phone2"), saved.get("phone3")));
        // The list is reopened from the tab, and the new name is waited for because it appears
        // only after a reload.
        RecyclerView list = list(openCustomers(main));
        waitUntil(() -> names(list).contains("周杰"));
        TestApp.click(row(list, "周杰"));
        CustomerDetailsActivity details = TestApp.next(main, CustomerDetailsActivity.class);
        View page = details.findViewById(R.id.vp_customer_details);
        // The details pages must show both numbers, the level picked in the wheel and the remark
        // typed into the self-defined row.
        waitUntil(() -> texts(page).containsAll(Arrays.asList("13800005678", "02188889999", "B级", "周末也可联系")));
    }

    @Test
    public void editingACustomerChangesItOnTheServerAndTheDetails() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        TestApp.click(row(list(openCustomers(main)), "陈静"));
        CustomerDetailsActivity details = TestApp.next(main, CustomerDetailsActivity.class);
        TextView edit = details.findViewById(R.id.tv_commit);
        // The edit button stays hidden until the details have loaded, so the click must wait for
        // it.
        waitUntil(() -> edit.getVisibility() == View.VISIBLE);
        TestApp.click(edit);
        EditAndAddCustomerActivity form = TestApp.next(details, EditAndAddCustomerActivity.class);
        RecyclerView items = form.findViewById(R.id.self_define_recyclerView);
        // The saved values fill the form.
        waitUntil(() -> texts(items).containsAll(Arrays.asList("A级", "备注")));
        assertEquals("只在工作日联系", ((EditText) row(items, "备注").findViewById(R.id.et_self_type_one_content)).getText().toString());
        // The numbers fill the rows in the order phone1, phone2.
        assertEquals(Arrays.asList("13800001234", "02166668888"), numbers(form));
        assertEquals("陈静", ((EditText) form.findViewById(R.id.et_custom_edit_name)).getText().toString());

        fill(form, R.id.et_custom_edit_company_name, "示例贸易集团");
        // The second number is removed through the rl_remove view of its row, which is the box's
        // parent; the save then stores phone2 as "".
        TestApp.click(((View) numberBoxes(form).get(1).getParent()).findViewById(R.id.rl_remove));
        choose(form, "客户等级", "C级");
        TestApp.click(form.findViewById(R.id.tv_commit));
        waitUntil(form::isFinishing);

        Map<String, Object> saved = stored(server, TestApp.PHONE, "陈静");
        assertEquals("示例贸易集团", saved.get("company"));
        assertEquals("", saved.get("phone2"));
        // The self-defined items are stored as JSON text, so the test matches the checkedValue
        // entry of the picked option.
        assertTrue(((String) saved.get("selfdefineditem")).contains("\"checkedValue\":\"C级\""));
        // The tags are not on the form, yet they survive the edit unchanged.
        assertEquals("重要客户,老客户", saved.get("signname"));
        waitUntil(() -> "示例贸易集团".equals(((TextView) details.findViewById(R.id.tv_customer_details_company)).getText().toString()));
        View page = details.findViewById(R.id.vp_customer_details);
        waitUntil(() -> texts(page).contains("C级"));
        // The removed number no longer shows on the details pages.
        assertFalse(texts(page).contains("02166668888"));
    }

    @Test
    public void aCallersNumberIsAddedToTheCustomerChosenFromTheList() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        // As the dial pad, call and call log screens open it for a number.
        CustomerListActivity.startActivity(main, "13800001234");
        CustomerListActivity known = TestApp.next(main, CustomerListActivity.class);
        // Advancing the main looper by 250 ms lets work posted with a delay run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        RecyclerView list = known.findViewById(R.id.rvList);
        waitUntil(() -> names(list).contains("陈静"));
        TestApp.click(row(list, "陈静"));
        // The number is already the customer's phone1, so tapping the customer only shows the
        // custom_phone_added toast.
        assertEquals(main.getString(R.string.custom_phone_added), ShadowToast.getTextOfLatestToast());

        // This number is new to the customer, so tapping the customer opens the form instead.
        CustomerListActivity.startActivity(main, "18600001111");
        CustomerListActivity pick = TestApp.next(main, CustomerListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        RecyclerView list2 = pick.findViewById(R.id.rvList);
        waitUntil(() -> names(list2).contains("陈静"));
        TestApp.click(row(list2, "陈静"));
        EditAndAddCustomerActivity form = TestApp.next(pick, EditAndAddCustomerActivity.class);
        // The caller's number is appended as a third row after the two saved ones.
        assertEquals(Arrays.asList("13800001234", "02166668888", "18600001111"), numbers(form));
        waitUntil(() -> texts(form.findViewById(R.id.self_define_recyclerView)).contains("A级"));
        TestApp.click(form.findViewById(R.id.tv_commit));
        // The list screen that opened the form finishes once the save is done.
        waitUntil(pick::isFinishing);
        // The new number lands in the first free slot, phone3.
        assertEquals("18600001111", stored(server, TestApp.PHONE, "陈静").get("phone3"));
    }

    @Test
    public void theFormRefusesAMissingFieldOrNumberAndAMalformedNumberIsNotSaved() {
        BackendServer server = TestApp.backend();
        EditAndAddCustomerActivity add = openAdd(signInOmni());
        TextView save = add.findViewById(R.id.tv_commit);

        // Each save reports only the first missing field, in the order name, company, address,
        // number, so each fill moves the toast to the next one.
        TestApp.click(save);
        assertEquals(add.getString(R.string.customer_name_not_empty), ShadowToast.getTextOfLatestToast());
        fill(add, R.id.et_custom_edit_name, "周杰");
        TestApp.click(save);
        assertEquals(add.getString(R.string.customer_company_name_not_empty), ShadowToast.getTextOfLatestToast());
        fill(add, R.id.et_custom_edit_company_name, "示例咨询有限公司");
        TestApp.click(save);
        assertEquals(add.getString(R.string.customer_company_address_not_empty), ShadowToast.getTextOfLatestToast());
        fill(add, R.id.tv_custom_edit_company_address, "示例市中区6号");
        TestApp.click(save);
        assertEquals(add.getString(R.string.not_empty_phone), ShadowToast.getTextOfLatestToast());
        // The seed's single customer is still the only one, so none of the refused saves reached
        // the server.
        assertEquals(1, server.store().account(OMNI).customers.size());

        numberBoxes(add).get(0).setText("12ab");
        TestApp.click(save);
        // The number check happens after the required fields pass, and its toast names the bad
        // number; it is waited for rather than read at once.
        waitUntil(() -> "号码格式不正确：12ab".equals(ShadowToast.getTextOfLatestToast()));
        // A refused number keeps the form open with nothing stored.
        assertFalse(add.isFinishing());
        assertNull(stored(server, OMNI, "周杰"));

        numberBoxes(add).get(0).setText("13800005678");
        TestApp.click(save);
        waitUntil(add::isFinishing);
        assertEquals("13800005678", stored(server, OMNI, "周杰").get("phone1"));
    }

    @Test
    public void aSeatWithoutOmniRightsOnA400NumberCannotAdd() {
        // The default seat lacks omni rights on the enterprise's 400 number.
        MainActivity main = TestApp.signIn();
        TestApp.click(openCustomers(main).getView().findViewById(R.id.tv_commit));
        assertEquals(main.getString(R.string.no_omni_permission_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPromptContent)).getText().toString());
        // The refusal is a prompt dialog, and no form activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void choosingAPhoneContactFillsItsNameAndNumbers() {
        // The permission is granted before the form opens, so contact reading is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        // Registering the provider under the contacts authority routes the app's contact queries
        // to Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        EditAndAddCustomerActivity add = openAdd(signInOmni());
        TestApp.click(add.findViewById(R.id.tv_custom_edit_select_person));
        EditAndAddCustomerChooseContactsActivity choose = TestApp.next(add, EditAndAddCustomerChooseContactsActivity.class);
        RecyclerView contacts = choose.findViewById(R.id.rvList);
        waitUntil(() -> names(contacts).contains("孙丽"));
        TestApp.click(row(contacts, "孙丽"));

        // Picking a contact finishes the chooser and returns its name and numbers to the form.
        assertTrue(choose.isFinishing());
        assertEquals("孙丽", ((EditText) add.findViewById(R.id.et_custom_edit_name)).getText().toString());
        // The dashes are stripped, and "+8602155556666" becomes "02155556666" once the +86 prefix
        // is dropped.
        assertEquals(Arrays.asList("13800004321", "02155556666"), numbers(add));
    }
}
