/*
 * Shared calendar layout settings: the page mode, the weekday that starts every row, and the
 * number of rows a month page has.
 */
package com.miveza.ccasst.module.contact_plan.calendar.component;

import java.util.Calendar;

/**
 * 日历的显示方式。
 */
public class CalendarAttr {

    /**
     * MONTH：一页一个月（6行）；WEEK：一页一周（1行）
     */
    public enum CalendarType {
        WEEK, MONTH
    }

    /**
     * 每行第一列是星期几（java.util.Calendar 的常量）；activity_contact_plan_home 的星期表头与之一致。
     */
    public static final int FIRST_DAY_OF_WEEK = Calendar.SUNDAY;

    /**
     * 月模式的行数，周模式为 1 行
     */
    public static final int MONTH_ROWS = 6;
}
