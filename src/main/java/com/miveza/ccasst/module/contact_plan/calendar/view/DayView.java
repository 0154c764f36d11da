/*
 * Base cell that inflates its layout into itself and holds the Day bound by CalendarView.
 * Subclasses supply copy() and extend refreshContent. The base refreshContent only toggles the
 * view's selected state, which selector drawables in the layout can use to highlight the chosen
 * day.
 */
package com.miveza.ccasst.module.contact_plan.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.miveza.ccasst.module.contact_plan.calendar.component.Day;
import com.miveza.ccasst.module.contact_plan.calendar.component.IDayRenderer;
import com.miveza.ccasst.module.contact_plan.calendar.component.State;

/**
 * 日历格子的基类：把 layoutResource 填进自身；子类在 refreshContent 里按 day 显示内容，最后调用 super.refreshContent()。
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        // Only stores the Day; nothing is drawn until refreshContent is called.
        this.day = day;
    }

    public Day getDay() {
        return day;
    }

    /**
     * 选中的日子格子处于 selected 状态
     */
    @Override
    public void refreshContent() {
        // Must follow setDay, because day is dereferenced here.
        setSelected(day.getState() == State.SELECT);
    }
}
