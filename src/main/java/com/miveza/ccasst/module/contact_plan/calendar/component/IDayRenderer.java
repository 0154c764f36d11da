package com.miveza.ccasst.module.contact_plan.calendar.component;

/**
 * 日历格子：CalendarView 用 copy() 为每个格子复制一个，setDay 后调用 refreshContent 显示。
 */
public interface IDayRenderer {

    /**
     * CalendarView casts every copy() result to DayView, so implementations must extend DayView.
     */
    void setDay(Day day);

    /**
     * 按 setDay 给出的日期和状态刷新格子内容
     */
    void refreshContent();

    /**
     * 同一布局的新格子
     */
    IDayRenderer copy();
}
