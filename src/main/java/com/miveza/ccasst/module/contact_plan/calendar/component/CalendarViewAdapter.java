/*
 * Derives every page's date from one anchor (baseDate at basePosition) instead of storing a date
 * per page, so moving the anchor re-dates all pages at once. Three CalendarView instances are
 * recycled by position modulo 3. pagerPositions records which position each instance currently
 * shows, which lets destroyItem tell whether a view has already been reused. setPrimaryItem tracks
 * the visible position, and refreshPagers redraws the visible page and both neighbours whenever
 * the anchor, the mode or the mark data changes.
 */
package com.miveza.ccasst.module.contact_plan.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.miveza.ccasst.module.contact_plan.calendar.view.CalendarView;
import com.miveza.ccasst.module.contact_plan.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MonthPager 的适配器：三个 CalendarView 轮流使用（页码 position 用 position % 3 那个）。
 * 每页的日子（seed）由基准推出：基准页 basePosition 显示 baseDate，月模式相邻页差一个月（同一天，超出月末取月末），
 * 周模式相邻页差 7 天。当前页的 seed 就是选中的日子；点击日子即以它为新基准。
 */
public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType calendarType);
    }

    /**
     * Three views are enough for the visible page plus one neighbour on each side, which is what a
     * ViewPager keeps at its default offscreen limit of one.
     */
    private static final int PAGER_COUNT = 3;

    private final ArrayList<CalendarView> pagers = new ArrayList<>();
    /**
     * Indexed like pagers: slot i holds the pager position last bound to view i.
     */
    private final int[] pagerPositions = new int[PAGER_COUNT];
    private final OnSelectDateListener onSelectDateListener;
    private OnCalendarTypeChanged onCalendarTypeChangedListener;
    private CalendarAttr.CalendarType calendarType = CalendarAttr.CalendarType.MONTH;
    private CalendarDate baseDate = new CalendarDate();
    private int basePosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener, IDayRenderer dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        for (int i = 0; i < PAGER_COUNT; i++) {
            pagers.add(new CalendarView(context, this, dayRenderer));
        }
        refreshPagers();
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    public ArrayList<CalendarView> getPagers() {
        return pagers;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    /**
     * 页码 position 那页的 seed
     */
    public CalendarDate getSeedDate(int position) {
        // Example: in month mode with basePosition 1000 and baseDate 2024-1-31, position 1001
        // gives offset 1 and modifyMonth yields 2024-2-29. In week mode the same position yields
        // 2024-2-7.
        int offset = position - basePosition;
        return calendarType == CalendarAttr.CalendarType.MONTH ? baseDate.modifyMonth(offset) : baseDate.modifyDay(offset * 7);
    }

    public CalendarDate getSelectedDate() {
        return getSeedDate(currentPosition);
    }

    /**
     * 让页码 position 那页选中 date，其余页随之重排
     */
    public void setSelectedDate(int position, CalendarDate date) {
        baseDate = date;
        basePosition = position;
        refreshPagers();
    }

    /**
     * 换成月模式或周模式，保持选中的日子
     */
    public void switchCalendarType(CalendarAttr.CalendarType type) {
        if (calendarType == type) return;
        // The selected date is read before the mode changes, because getSeedDate depends on
        // calendarType. Re-anchoring it at currentPosition keeps the visible page on that day in
        // the new mode.
        CalendarDate selected = getSelectedDate();
        calendarType = type;
        setSelectedDate(currentPosition, selected);
        if (onCalendarTypeChangedListener != null) {
            onCalendarTypeChangedListener.onCalendarTypeChanged(type);
        }
    }

    /**
     * 按当前的标记数据重新显示各页
     */
    public void notifyDataChanged() {
        refreshPagers();
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        refreshPagers();
    }

    /**
     * 点了某页的一个格子。月模式下前后月份补位的日子翻到那个月；其余选中该日。
     */
    public void onClickDay(Day day) {
        if (day == null) return;
        CalendarDate date = day.getDate();
        State state = day.getState();
        // Only month mode changes page for spill-over days. A week row is a single week, so in
        // week mode its days are selected in place even when they fall in another month.
        if (calendarType == CalendarAttr.CalendarType.MONTH && (state == State.PAST_MONTH || state == State.NEXT_MONTH)) {
            int offset = state == State.PAST_MONTH ? -1 : 1;
            // The neighbouring position is anchored to the clicked date before the listener pages
            // to it, so the new page already shows that day as selected.
            setSelectedDate(currentPosition + offset, date);
            if (onSelectDateListener != null) onSelectDateListener.onSelectOtherMonth(offset);
            return;
        }
        setSelectedDate(currentPosition, date);
        if (onSelectDateListener != null) {
            onSelectDateListener.onSelectDate(date);
            if (calendarType == CalendarAttr.CalendarType.WEEK) onSelectDateListener.onClickInWeekMode();
        }
    }

    /**
     * 当前页及其左右两页按各自的 seed 重新显示
     */
    private void refreshPagers() {
        // Three consecutive positions taken modulo 3 land on three different views, so each view
        // is bound exactly once per refresh.
        for (int position = currentPosition - 1; position <= currentPosition + 1; position++) {
            CalendarView view = pagers.get(position % PAGER_COUNT);
            pagerPositions[position % PAGER_COUNT] = position;
            view.showDate(getSeedDate(position), calendarType);
        }
    }

    @Override
    public int getCount() {
        // 2000 pages with the starting page in the middle, which leaves roughly equal room to page
        // backwards and forwards.
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarView view = pagers.get(position % PAGER_COUNT);
        pagerPositions[position % PAGER_COUNT] = position;
        view.showDate(getSeedDate(position), calendarType);
        // A recycled view may still be attached when its slot is re-bound, and adding a view that
        // already has a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 向左翻时新页先于旧页建好，两者是同一个 view：已被新页使用的不移除
        if (pagerPositions[position % PAGER_COUNT] == position) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Recorded so that getSelectedDate and refreshPagers follow the page the user settled on.
        currentPosition = position;
    }
}
