package com.miveza.ccasst.module.contact_plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.contact_plan.add.ContactPlanAddActivity;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarDate;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarViewAdapter;
import com.miveza.ccasst.module.contact_plan.calendar.view.CalendarView;
import com.miveza.ccasst.module.contact_plan.calendar.view.DayView;
import com.miveza.ccasst.module.contact_plan.calendar.view.MonthPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.miveza.ccasst.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the contact plan tests share: adding a plan as a customer's plan tab does, and reading the screens. */
public final class PlanSteps {
    /** A customer the stand-in seeds for the test user (standin/plans.json). */
    public static final String CUSTOMER = "c-0001";
    /**
     * The seeded customer's name, which a listed plan row must show.
     */
    public static final String CUSTOMER_NAME = "张伟";

    /** The screens open() opened, which closeAll() ends. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private PlanSteps() {
    }

    /**
     * The next screen {@code from} started, opened as TestApp.next does, and kept for closeAll():
     * the calendar and search screens listen on the event bus and would answer later tests' events.
     */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // Asserting here gives a clear failure rather than a NullPointerException when nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Ends the screens open() opened (call it after each test that uses open). */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Destroying each screen is what takes it off the event bus. Only pause, then stop,
            // then destroy follows the real lifecycle.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The add screen as the customer's plan tab opens it (ContactPlanAddActivity.startActivity). */
    public static ContactPlanAddActivity openAdd(Activity from, String customerUuid) {
        // This only records the intent on {@code from}; TestApp.next then opens the screen from
        // that intent.
        ContactPlanAddActivity.startActivity(from, customerUuid);
        return TestApp.next(from, ContactPlanAddActivity.class);
    }

    /** Adds a plan for the customer at the screen's default time (now) and waits until it is saved. */
    public static void addPlan(Activity from, String content) {
        ContactPlanAddActivity add = openAdd(from, CUSTOMER);
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        TestApp.click(add.findViewById(R.id.tv_contact_change_complete));
        // The screen finishes only after the server accepted the plan, so this also waits for the
        // save.
        TestApp.waitUntil(add::isFinishing);
    }

    /** The shown child of the list whose texts include the text, or null. */
    public static View row(ViewGroup list, String text) {
        // Only children laid out now are searched. A row scrolled out of a RecyclerView is not
        // found and gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The day's cell on the calendar page shown. */
    public static DayView cell(MonthPager pager, CalendarDate date) {
        CalendarViewAdapter adapter = (CalendarViewAdapter) pager.getAdapter();
        // The adapter cycles a fixed set of pages, so the current item is taken modulo their
        // count.
        CalendarView page = adapter.getPagers().get(pager.getCurrentItem() % adapter.getPagers().size());
        for (int i = 0; i < page.getChildCount(); i++) {
            DayView day = (DayView) page.getChildAt(i);
            // Hidden cells, such as those outside the week in week mode, are skipped. Comparing
            // full dates keeps a neighbouring month's day from matching.
            if (day.getVisibility() == View.VISIBLE && date.equals(day.getDay().getDate())) {
                return day;
            }
        }
        throw new AssertionError(date + " is not on the page shown");
    }

    /** Whether the cell shows the has-plans mark. */
    public static boolean marked(DayView cell) {
        return cell.findViewById(R.id.maker).getVisibility() == View.VISIBLE;
    }
}
