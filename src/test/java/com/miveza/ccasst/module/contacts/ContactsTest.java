/*
 * Robolectric tests of the main screen's contacts tab and the screens it opens. The tab holds
 * three segments, the enterprise directory, the omni list and the phone address book, chosen by
 * child index in one tab layout. Helpers find the ContactsFragment view, switch segments, and read
 * one text column out of a RecyclerView. seedAddressBook fills the device address book before
 * sign-in for the phone-segment tests. Tests cover listing order, search on typing or on the
 * keyboard's search key, details screens, and calling: each call must start CallActivity with the
 * number in the "call_num" extra.
 */
package com.miveza.ccasst.module.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.module.contacts.enterprise.EnterpriseContactsActivity;
import com.miveza.ccasst.module.contacts.enterprise.detail.EnterpriseContactsDetailsActivity;
import com.miveza.ccasst.module.contacts.local.LocalContactsDetailsActivity;
import com.miveza.ccasst.module.contacts.local.LocalContactsSearchActivity;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.service.CallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.miveza.ccasst.TestApp.filledList;
import static com.miveza.ccasst.TestApp.row;
import static com.miveza.ccasst.TestApp.rows;
import static com.miveza.ccasst.TestApp.shown;
import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Child positions inside R.id.tabLayout, passed to showTab.
     */
    private static final int TAB_ENTERPRISE = 0;
    private static final int TAB_OMNI = 1;
    private static final int TAB_PHONE = 2;

    /** The texts of one view in every row of the list. */
    private static List<String> column(RecyclerView rv, int id) {
        // Reads the view with this id from each row by index, up to rows(rv), so the result
        // follows list order.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(rv); i++) {
            texts.add(text(row(rv, i), id));
        }
        return texts;
    }

    /** Opens the main screen's contacts tab and, in it, the tab at the index. */
    private static View openContacts(MainActivity main, int tab) {
        // After tapping the tab, scans every attached fragment and keeps the last ContactsFragment
        // found. If none is attached, contacts stays null and showTab fails with a
        // NullPointerException.
        TestApp.click(main.findViewById(R.id.tvTabContacts));
        View contacts = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                contacts = f.getView();
            }
        }
        showTab(contacts, tab);
        return contacts;
    }

    /** Taps the contacts tab's segment; the omni tab's first load comes 100 ms after it shows. */
    private static void showTab(View contacts, int tab) {
        // The segment views are the layout's direct children, so tab must be a valid child index.
        TestApp.click(((ViewGroup) contacts.findViewById(R.id.tabLayout)).getChildAt(tab));
        // The main looper is paused, so delayed posts only run when it is advanced by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The search box of the shown tab. */
    private static EditText searchBox(View contacts) {
        // Several segments can carry a box with this id; shown picks the visible one, so call this
        // after showTab.
        return (EditText) shown(contacts, R.id.et_seach_content);
    }

    /** The phone's contacts, one row per number, in no order (a name may have two numbers). */
    private static void seedAddressBook() {
        // Eight numbers for seven names. 李娜 has two, which the list shows as one row, so 7 rows
        // are expected. Dashed and +86 numbers test normalisation: 阿杰's +8613800002222 is later
        // called as 13800002222.
        TestApp.addressBook(
                new Object[]{"张伟", null, "138-0000-1111", "张伟"},
                new Object[]{"Bob", null, "13800003333", "Bob"},
                new Object[]{"李娜", null, "13800005555", "李娜"},
                new Object[]{"李娜", null, "13800005556", "李娜"},
                new Object[]{"123客服", null, "4001234567", "123客服"},
                new Object[]{"阿杰", null, "+8613800002222", "阿杰"},
                new Object[]{"王强", null, "13800006666", "王强"},
                new Object[]{"陈静", null, "13800004444", "陈静"});
    }

    @Test
    public void enterpriseTabShowsTheDepartmentsAndPeopleAndOpensAPersonsDetails() {
        MainActivity main = TestApp.signIn();
        View contacts = openContacts(main, TAB_ENTERPRISE);
        RecyclerView top = filledList(contacts);
        // The top level holds two departments and then a person who sits at the root.
        assertEquals(Arrays.asList("客服一部", "技术部", "周敏"), column(top, R.id.tv_name));

        TestApp.click(row(top, 0));
        EnterpriseContactsActivity department = TestApp.next(main, EnterpriseContactsActivity.class);
        assertEquals("客服一部", text(department, R.id.tv_title));
        RecyclerView people = filledList(department.getWindow().getDecorView());
        assertEquals(Arrays.asList("张三", "李四", "王芳"), column(people, R.id.tv_name));

        // Row 2 in 客服一部 is 王芳. Besides her phone, short number and email, the leader, 800-number
        // and ll_fox_no rows must be hidden.
        TestApp.click(row(people, 2));
        EnterpriseContactsDetailsActivity person = TestApp.next(department, EnterpriseContactsDetailsActivity.class);
        assertEquals("王芳", text(person, R.id.tv_name));
        assertEquals("13700000021", text(person, R.id.tv_phone));
        assertEquals("8003", text(person, R.id.tv_short_no));
        assertEquals("wangfang@example.com", text(person, R.id.tv_email));
        assertEquals(View.GONE, person.findViewById(R.id.tv_leader).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.ll_number800).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.ll_fox_no).getVisibility());
    }

    @Test
    public void enterpriseSearchFindsPeopleInEveryDepartment() {
        MainActivity main = TestApp.signIn();
        View contacts = openContacts(main, TAB_ENTERPRISE);
        filledList(contacts);
        EditText search = searchBox(contacts);
        search.setText("陈");
        // The enterprise search runs on the keyboard's search action and opens a new
        // EnterpriseContactsActivity. The result 陈晨 is not in the top level or in 客服一部, so the
        // search covers every department.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EnterpriseContactsActivity found = TestApp.next(main, EnterpriseContactsActivity.class);
        assertEquals(Arrays.asList("陈晨"), column(filledList(found.getWindow().getDecorView()), R.id.tv_name));

        // An unmatched query still opens a results screen. Its list is empty and shows the
        // search-empty hint.
        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EnterpriseContactsActivity none = TestApp.next(main, EnterpriseContactsActivity.class);
        RecyclerView empty = none.findViewById(R.id.rvList);
        assertEquals(0, rows(empty));
        assertEquals(none.getString(R.string.ent_contacts_search_empty_hint), text(empty, R.id.tv_no_data_description));
    }

    @Test
    public void phoneTabListsContactsByPinyinAndSearchNarrowsThem() {
        seedAddressBook();
        MainActivity main = TestApp.signIn();
        View contacts = openContacts(main, TAB_PHONE);
        RecyclerView list = filledList(contacts);
        // Expected order follows pinyin initials: A 阿杰, B, C 陈, L 李, W 王, Z 张. The name starting
        // with a digit comes last.
        assertEquals(Arrays.asList("阿杰", "Bob", "陈静", "李娜", "王强", "张伟", "123客服"), column(list, R.id.tv_name));

        EditText search = searchBox(contacts);
        search.setText("李");
        // The phone segment filters as the text changes, so the test polls the row count instead
        // of pressing search.
        waitUntil(() -> rows(list) == 1);
        assertEquals("李娜", text(row(list, 0), R.id.tv_name));

        search.setText("赵");
        waitUntil(() -> rows(list) == 0);
        assertEquals(main.getString(R.string.local_contacts_search_empty_hint), text(list, R.id.tv_no_data_description));

        search.setText("");
        // Clearing the box brings back all 7 rows.
        waitUntil(() -> rows(list) == 7);
    }

    @Test
    public void phoneContactOpensItsDetailsWithEveryNumber() {
        seedAddressBook();
        MainActivity main = TestApp.signIn();
        View contacts = openContacts(main, TAB_PHONE);
        RecyclerView list = filledList(contacts);
        // Row 3 of the sorted list is 李娜, whose details must list both of her numbers.
        TestApp.click(row(list, 3));
        LocalContactsDetailsActivity detail = TestApp.next(main, LocalContactsDetailsActivity.class);
        assertEquals("李娜", text(detail, R.id.tv_name));
        RecyclerView phones = filledList(detail.getWindow().getDecorView());
        assertEquals(Arrays.asList("13800005555", "13800005556"), column(phones, R.id.tv_phone));

        // The keyboard's search key opens the results page.
        EditText search = searchBox(contacts);
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results screen starts asynchronously, so the test waits for the started intent
        // before TestApp.next consumes it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        LocalContactsSearchActivity found = TestApp.next(main, LocalContactsSearchActivity.class);
        assertEquals(Arrays.asList("张伟"), column(filledList(found.getWindow().getDecorView()), R.id.tv_name));
    }

    @Test
    public void omniSearchFindsAColleagueByNameAndNoMatchShowsTheEmptyState() {
        MainActivity main = TestApp.signIn();
        View contacts = openContacts(main, TAB_OMNI);
        RecyclerView list = filledList(contacts);
        // Omni names sort with the Latin name first, then pinyin C, L, W, Z.
        assertEquals(Arrays.asList("Alice", "陈晨", "李四", "王芳", "张三", "赵强"), column(list, R.id.tv_omni_name));

        EditText search = searchBox(contacts);
        search.setText("赵");
        waitUntil(() -> rows(list) == 1);
        assertEquals("赵强", text(row(list, 0), R.id.tv_omni_name));
        // tv_omni_num carries the colleague's extension, 8101 for 赵强.
        assertEquals("8101", text(row(list, 0), R.id.tv_omni_num));

        search.setText("无此人");
        waitUntil(() -> rows(list) == 0);
        assertEquals(main.getString(R.string.omni_search_empty_hint), text(list, R.id.tv_no_data_description));
    }

    @Test
    public void eachKindOfContactIsCalledFromItsScreen() {
        seedAddressBook();
        MainActivity main = TestApp.signIn();
        // goOnline returns the controller of a running CallService. The finally block destroys it
        // even when an assertion fails.
        ServiceController<CallService> callService = TestApp.goOnline(main);
        try {
            View contacts = openContacts(main, TAB_ENTERPRISE);
            // Row 2 of the enterprise top level is 周敏, so tapping ll_short_no must call short
            // number 8000.
            TestApp.click(row(filledList(contacts), 2));
            EnterpriseContactsDetailsActivity person = TestApp.next(main, EnterpriseContactsDetailsActivity.class);
            TestApp.click(person.findViewById(R.id.ll_short_no));
            assertCalled(person, "8000");

            // A colleague with two mobile numbers: both are shown, the chosen one is called.
            EditText search = searchBox(contacts);
            search.setText("陈");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            EnterpriseContactsActivity found = TestApp.next(main, EnterpriseContactsActivity.class);
            TestApp.click(row(filledList(found.getWindow().getDecorView()), 0));
            person = TestApp.next(found, EnterpriseContactsDetailsActivity.class);
            assertEquals("13700000041\n13700000042", text(person, R.id.tv_phone));
            TestApp.click(person.findViewById(R.id.ll_phone));
            // Tapping ll_phone opens a dialog listing both numbers. Clicking the second one's text
            // chooses it.
            TestApp.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "13700000042");
            assertCalled(person, "13700000042");

            // In the phone segment, row 0 is 阿杰. Tapping his only number calls it without the +86
            // prefix.
            showTab(contacts, TAB_PHONE);
            TestApp.click(row(filledList(contacts), 0));
            LocalContactsDetailsActivity local = TestApp.next(main, LocalContactsDetailsActivity.class);
            TestApp.click(row(filledList(local.getWindow().getDecorView()), 0));
            assertCalled(local, "13800002222");

            showTab(contacts, TAB_OMNI);
            // Omni row 0 is Alice. A prompt must be confirmed before the call, and main itself
            // starts the call.
            TestApp.click(row(filledList(contacts), 0));
            TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));
            assertCalled(main, "8201");
        } finally {
            callService.destroy();
        }
    }

    /**
     * Consumes the next intent started from `from`. Each call must therefore be checked against
     * the activity that started it, in the order the calls were made.
     */
    private static void assertCalled(Activity from, String number) {
        Intent call = shadowOf(from).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(number, call.getStringExtra("call_num"));
    }
}
