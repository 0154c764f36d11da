/*
 * Lays out a fixed pool of 42 day cells in a 7-column grid. On each refresh it binds the cells to
 * the page's dates and hides those beyond the page length, so week mode shows only the first row.
 * Cell states come from seedDate alone. Clicks go to the shared adapter, which re-anchors the
 * pager and calls showDate back on this view. invalidate is overridden to rebind the cells, so a
 * redraw also picks up new mark data.
 */
package com.miveza.ccasst.module.contact_plan.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarAttr;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarDate;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarViewAdapter;
import com.miveza.ccasst.module.contact_plan.calendar.component.Day;
import com.miveza.ccasst.module.contact_plan.calendar.component.IDayRenderer;
import com.miveza.ccasst.module.contact_plan.calendar.component.State;
import com.miveza.ccasst.module.contact_plan.calendar.component.Utils;

/**
 * MonthPager 的一页：月模式 6 行 × 7 列（seed 所在月份），周模式 1 行（seed 所在的一周）。
 * 每个格子是 IDayRenderer 的一个副本；seed 那天为选中状态。点击格子交给 CalendarViewAdapter 处理。
 */
public class CalendarView extends ViewGroup {
    private static final int COLUMNS = 7;

    private final CalendarViewAdapter adapter;
    /**
     * Sized for month mode; week mode uses only the first seven cells.
     */
    private final DayView[] cells = new DayView[CalendarAttr.MONTH_ROWS * COLUMNS];
    private CalendarDate seedDate = new CalendarDate();
    private CalendarAttr.CalendarType calendarType = CalendarAttr.CalendarType.MONTH;
    /**
     * Stops refreshCells from being re-entered through the overridden invalidate while it is
     * running.
     */
    private boolean refreshing;

    public CalendarView(Context context, CalendarViewAdapter adapter, IDayRenderer dayRenderer) {
        super(context);
        this.adapter = adapter;
        for (int i = 0; i < cells.length; i++) {
            // Each cell is a separate copy of the renderer. The cast requires copy() to return a
            // DayView.
            DayView cell = (DayView) dayRenderer.copy();
            // Reads the cell's Day at click time, so a click reports the date most recently bound
            // to that cell.
            cell.setOnClickListener(v -> this.adapter.onClickDay(((DayView) v).getDay()));
            cells[i] = cell;
            addView(cell);
        }
        // Binds the first page using the field defaults: today, in month mode.
        refreshCells();
    }

    /**
     * 显示 seedDate 所在的月（或周），并选中 seedDate
     */
    public void showDate(CalendarDate seedDate, CalendarAttr.CalendarType calendarType) {
        this.seedDate = seedDate;
        // Only a mode change alters the row count and therefore the measured height, so layout is
        // requested only then.
        if (this.calendarType != calendarType) {
            this.calendarType = calendarType;
            requestLayout();
        }
        refreshCells();
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    /**
     * 先按当前的标记数据（Utils.loadMarkData）刷新各格子再重绘，所以 Utils.setMarkData 后调用 invalidate 即显示新标记。
     */
    @Override
    public void invalidate() {
        refreshCells();
        super.invalidate();
    }

    private void refreshCells() {
        // 构造完成前（cells 未填满）或刷新中被再次调用时跳过
        if (refreshing || cells == null || cells[cells.length - 1] == null) {
            return;
        }
        refreshing = true;
        CalendarDate[] days = Utils.getPageDays(seedDate, calendarType);
        for (int i = 0; i < cells.length; i++) {
            // Week mode yields 7 dates, so cells 7 to 41 become GONE and are skipped by measure
            // and layout.
            if (i < days.length) {
                cells[i].setVisibility(View.VISIBLE);
                cells[i].setDay(new Day(stateOf(days[i]), days[i]));
                cells[i].refreshContent();
            } else {
                cells[i].setVisibility(View.GONE);
            }
        }
        refreshing = false;
    }

    private State stateOf(CalendarDate date) {
        if (date.equals(seedDate)) {
            return State.SELECT;
        }
        if (date.isSameMonth(seedDate)) {
            return State.CURRENT_MONTH;
        }
        // Compares months as year * 12 + month. Example: 2023-12 gives 24288 and 2024-1 gives
        // 24289, so December correctly comes before January.
        boolean before = date.year * 12 + date.month < seedDate.year * 12 + seedDate.month;
        return before ? State.PAST_MONTH : State.NEXT_MONTH;
    }

    private int rows() {
        return calendarType == CalendarAttr.CalendarType.MONTH ? CalendarAttr.MONTH_ROWS : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 无高度约束时格子取正方形
            height = width / COLUMNS * rows();
        }
        // Integer division can leave up to 6 pixels of width uncovered at the right edge.
        int cellWidth = width / COLUMNS;
        int cellHeight = height / rows();
        for (DayView cell : cells) {
            if (cell.getVisibility() != View.GONE) {
                cell.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
        }
        // Reports the full given size, even though the cells may cover slightly less after integer
        // division.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the bounds actually assigned rather than the measured cell sizes, so the grid
        // follows what the parent granted.
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / rows();
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].getVisibility() == View.GONE) {
                continue;
            }
            // Row-major placement, e.g. cell 9 goes in column 2 of row 1.
            int left = i % COLUMNS * cellWidth;
            int top = i / COLUMNS * cellHeight;
            cells[i].layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
