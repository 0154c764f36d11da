/*
 * Holds a date together with its display state. CalendarView builds one for each cell, and the
 * adapter reads it back when that cell is clicked.
 */
package com.miveza.ccasst.module.contact_plan.calendar.component;

/**
 * 一个日历格子显示的日期及其状态，交给 IDayRenderer 绘制。
 */
public class Day {
    private final State state;
    private final CalendarDate date;

    public Day(State state, CalendarDate date) {
        this.state = state;
        this.date = date;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}
