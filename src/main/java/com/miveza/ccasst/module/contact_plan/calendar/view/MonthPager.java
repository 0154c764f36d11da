/*
 * Extends ViewPager in two ways: a vertical-fling detector switches the adapter between week and
 * month mode, and a fixed height shrinks to one row in week mode. pageDate holds the seed of the
 * last selected page. It is updated by an internal listener registered in the constructor, so that
 * listener runs before any added later. Week-mode clicks compare the adapter's selection with
 * pageDate to decide whether to move to another page. Everything beyond plain ViewPager behaviour
 * needs a CalendarViewAdapter.
 */
package com.miveza.ccasst.module.contact_plan.calendar.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarAttr;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarDate;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarViewAdapter;

/**
 * 日历翻页：左右滑动翻月（周模式翻周），上滑收起为周模式、下滑展开为月模式。适配器须为 CalendarViewAdapter。
 */
public class MonthPager extends ViewPager {
    /**
     * 开始时（今天所在的月）的页码；共 2 * CURRENT_DAY_INDEX 页，前后各约 83 年
     */
    public static final int CURRENT_DAY_INDEX = 1000;

    /**
     * 月模式的高度（像素），周模式为其 1/6；0 表示按布局
     */
    private int viewHeight;
    /**
     * 最近一次翻到的页所选的日子，周模式下点击时据此判断是否换了月份
     */
    private CalendarDate pageDate;
    private final GestureDetector gestureDetector;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly horizontal flings are left to ViewPager's paging. Only vertical ones
                // change mode: upward (negative velocity) to week, downward to month.
                if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                    return false;
                }
                if (velocityY < 0) switchToWeek();
                else switchToMonth();
                return true;
            }
        });
        // 先于外部添加的监听，外部 onPageSelected 时 pageDate 已更新
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getCalendarAdapter() != null) pageDate = getCalendarAdapter().getSeedDate(position);
            }
        });
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Seeds pageDate before any page is selected, so onClickInWeekMode has something to
        // compare against.
        if (getCalendarAdapter() != null) pageDate = getCalendarAdapter().getSelectedDate();
    }

    private CalendarViewAdapter getCalendarAdapter() {
        // Null when no adapter is set; the cast throws if a different PagerAdapter type is set.
        return (CalendarViewAdapter) getAdapter();
    }

    /**
     * 翻到前（offset < 0）或后几页
     */
    public void selectOtherMonth(int offset) {
        // Animates to the target page. onPageSelected then updates pageDate, and setPrimaryItem
        // moves the adapter's current position.
        setCurrentItem(getCurrentItem() + offset, true);
    }

    /**
     * 周模式下点了某一天之后调用。一周可能跨两个月：点的日子不在当前页的月份时，
     * 换到下一页显示同一周，页面监听因此收到 onPageSelected，按新的月份加载。
     */
    public void onClickInWeekMode() {
        CalendarViewAdapter adapter = getCalendarAdapter();
        if (adapter == null) return;
        CalendarDate selected = adapter.getSelectedDate();
        if (!selected.isSameMonth(pageDate)) {
            int next = getCurrentItem() + 1;
            // The next position is anchored to the same date first, so the new page shows the same
            // week. Paging without animation still fires onPageSelected with the new month.
            adapter.setSelectedDate(next, selected);
            setCurrentItem(next, false);
        }
    }

    /**
     * 收起为周模式，显示选中日所在的一周
     */
    public void switchToWeek() {
        switchCalendarType(CalendarAttr.CalendarType.WEEK);
    }

    /**
     * 展开为月模式，显示选中日所在的月
     */
    public void switchToMonth() {
        switchCalendarType(CalendarAttr.CalendarType.MONTH);
    }

    private void switchCalendarType(CalendarAttr.CalendarType type) {
        CalendarViewAdapter adapter = getCalendarAdapter();
        if (adapter != null && adapter.getCalendarType() != type) {
            adapter.switchCalendarType(type);
            // Remeasures so that onMeasure applies the new mode's height.
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first without consuming it, so horizontal swipes still
        // reach ViewPager and page normally.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            CalendarViewAdapter adapter = getCalendarAdapter();
            boolean week = adapter != null && adapter.getCalendarType() == CalendarAttr.CalendarType.WEEK;
            // Example: a viewHeight of 600 gives 600 in month mode and 600 / 6 = 100 in week mode.
            int height = week ? viewHeight / CalendarAttr.MONTH_ROWS : viewHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
