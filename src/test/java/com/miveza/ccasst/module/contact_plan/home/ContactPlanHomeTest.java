package com.miveza.ccasst.module.contact_plan.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.contact_plan.PlanSteps;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarDate;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarViewAdapter;
import com.miveza.ccasst.module.contact_plan.calendar.component.State;
import com.miveza.ccasst.module.contact_plan.calendar.view.CalendarView;
import com.miveza.ccasst.module.contact_plan.calendar.view.DayView;
import com.miveza.ccasst.module.contact_plan.calendar.view.MonthPager;
import com.miveza.ccasst.module.contact_plan.details.ContactPlanDetailsActivity;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.texts;
import static com.miveza.ccasst.TestApp.waitUntil;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.CUSTOMER_NAME;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.addPlan;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.open;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.cell;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.marked;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactPlanHomeTest {

    @After
    public void closeScreens() {
        PlanSteps.closeAll();
    }

    private static String title(ContactPlanHomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Opens the row's plan, picks another day of the month in the edit mode's time picker and saves. */
    private static void moveTo(ContactPlanHomeActivity home, RecyclerView list, String content, int day) {
        TestApp.click(row(list, content));
        ContactPlanDetailsActivity details = TestApp.next(home, ContactPlanDetailsActivity.class);
        TestApp.click(details.findViewById(R.id.iv_commit));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApp.click(menu.getContentView().findViewById(R.id.tv_contact_change_plan));
        TestApp.click(details.findViewById(R.id.rl_contact_plan_details_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_day)).setValue(day);
        TestApp.click(((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.click(details.findViewById(R.id.tv_contact_change_complete));
        waitUntil(details::isFinishing);
    }

    private static void remove(ContactPlanHomeActivity home, RecyclerView list, String content) {
        TestApp.click(row(list, content));
        ContactPlanDetailsActivity details = TestApp.next(home, ContactPlanDetailsActivity.class);
        TestApp.click(details.findViewById(R.id.iv_commit));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApp.click(menu.getContentView().findViewById(R.id.tv_contact_delete_plan));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));
        waitUntil(details::isFinishing);
    }

    /** Another day of this month: tomorrow, or yesterday on the month's last day. */
    private static CalendarDate otherDay(CalendarDate today) {
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        return new CalendarDate(today.year, today.month, today.day < last ? today.day + 1 : today.day - 1);
    }

    @Test
    public void addedPlanIsMarkedAndListedOnItsDayEditingMovesItAndRemovingClearsTheMark() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        List<Map<String, Object>> plans = server.store().account(TestApp.PHONE).plans;
        addPlan(main, "回访确认合同");
        assertEquals(1, plans.size());

        // The tasks entry on the home page opens the calendar on today's month.
        TestApp.click(main.findViewById(R.id.llGTasks));
        ContactPlanHomeActivity home = open(main, ContactPlanHomeActivity.class);
        MonthPager pager = home.findViewById(R.id.calendar_view);
        RecyclerView list = home.findViewById(R.id.recyclerView_calendar);
        CalendarDate today = new CalendarDate();
        assertEquals(today.year + "年" + today.month + "月", title(home));
        waitUntil(() -> marked(cell(pager, today)) && row(list, "回访确认合同") != null);
        assertTrue(texts(row(list, "回访确认合同")).contains(CUSTOMER_NAME));

        CalendarDate other = otherDay(today);
        moveTo(home, list, "回访确认合同", other.day);
        assertEquals(String.format("%d-%02d-%02d", other.year, other.month, other.day),
                String.valueOf(plans.get(0).get("pushtime")).substring(0, 10));
        waitUntil(() -> marked(cell(pager, other)) && !marked(cell(pager, today)));
        waitUntil(() -> row(list, home.getString(R.string.contact_plan_no_data)) != null);
        assertEquals(null, row(list, "回访确认合同"));

        // Tapping the marked day lists its plan.
        TestApp.click(cell(pager, other));
        waitUntil(() -> row(list, "回访确认合同") != null);
        assertEquals(other.month + "月" + other.day + "日", texts(list).get(0));

        remove(home, list, "回访确认合同");
        assertTrue(plans.isEmpty());
        waitUntil(() -> !marked(cell(pager, other)));
        assertFalse(marked(cell(pager, today)));
    }

    @Test
    public void aMarkedDayWhosePlansWereRemovedElsewhereListsNoneOfTheDayBefore() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        List<Map<String, Object>> plans = server.store().account(TestApp.PHONE).plans;
        addPlan(main, "回访确认合同");
        // A second plan on another day of this month, which the seat's other phone removes later.
        CalendarDate other = otherDay(new CalendarDate());
        Map<String, Object> sample = new LinkedHashMap<>(plans.get(0));
        sample.put("linkPlanId", "plan-sample");
        sample.put("content", "寄送样品");
        sample.put("pushtime", String.format("%d-%02d-%02d 10:00:00", other.year, other.month, other.day));
        plans.add(sample);

        TestApp.click(main.findViewById(R.id.llGTasks));
        ContactPlanHomeActivity home = open(main, ContactPlanHomeActivity.class);
        MonthPager pager = home.findViewById(R.id.calendar_view);
        RecyclerView list = home.findViewById(R.id.recyclerView_calendar);
        waitUntil(() -> marked(cell(pager, other)) && row(list, "回访确认合同") != null);
        plans.remove(sample);
        TestApp.click(cell(pager, other));
        waitUntil(() -> row(list, "回访确认合同") == null);
        assertEquals(null, row(list, "寄送样品"));
    }

    /** The cell's column on its page: 0 Sunday ... 6 Saturday, as the screen's weekday header reads. */
    private static int column(DayView cell) {
        return ((CalendarView) cell.getParent()).indexOfChild(cell) % 7;
    }

    @Test
    public void monthCalendarGivesTheWeekdayAndLunarDateOfKnownDatesAndFoldsToTheSelectedWeek() {
        // The calendar as the screen builds it: its day cell, adapter and pager.
        Context context = RuntimeEnvironment.getApplication();
        CalendarViewAdapter adapter = new CalendarViewAdapter(context, null, new CustomDayView(context, R.layout.item_carlendar_day));
        MonthPager pager = new MonthPager(context);
        pager.setAdapter(adapter);
        pager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);

        // 2024-02-10, a Saturday, is the first day of the lunar year (its cell names the month);
        // 2024-02-09 is the 30th of the twelfth month; 2024-02-24 the 15th of the first.
        adapter.setSelectedDate(pager.getCurrentItem(), new CalendarDate(2024, 2, 10));
        DayView newYear = cell(pager, new CalendarDate(2024, 2, 10));
        assertEquals("10", text(newYear, R.id.date));
        assertEquals("正月", text(newYear, R.id.tv_lunarDay));
        assertEquals(6, column(newYear));
        assertEquals(State.SELECT, newYear.getDay().getState());
        assertEquals("三十", text(cell(pager, new CalendarDate(2024, 2, 9)), R.id.tv_lunarDay));
        assertEquals("十五", text(cell(pager, new CalendarDate(2024, 2, 24)), R.id.tv_lunarDay));
        // The page starts on the Sunday before the 1st, Jan 28, a day of the month before.
        assertEquals(State.PAST_MONTH, cell(pager, new CalendarDate(2024, 1, 28)).getDay().getState());
        assertEquals(0, column(cell(pager, new CalendarDate(2024, 1, 28))));
        // A leap month: 2023-03-22, a Wednesday, begins the leap second month.
        adapter.setSelectedDate(pager.getCurrentItem(), new CalendarDate(2023, 3, 22));
        DayView leap = cell(pager, new CalendarDate(2023, 3, 22));
        assertEquals("闰二月", text(leap, R.id.tv_lunarDay));
        assertEquals(3, column(leap));

        // Folding to week mode shows just the selected day's week, Sunday to Saturday.
        pager.switchToWeek();
        CalendarView page = adapter.getPagers().get(pager.getCurrentItem() % 3);
        int shown = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            shown += page.getChildAt(i).getVisibility() == android.view.View.VISIBLE ? 1 : 0;
        }
        assertEquals(7, shown);
        assertEquals(new CalendarDate(2023, 3, 19), ((DayView) page.getChildAt(0)).getDay().getDate());
        assertEquals(3, column(cell(pager, new CalendarDate(2023, 3, 22))));
        pager.switchToMonth();
        assertEquals(new CalendarDate(2023, 2, 26), ((DayView) page.getChildAt(0)).getDay().getDate());
    }
}
