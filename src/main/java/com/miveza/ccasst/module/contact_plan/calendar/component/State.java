/*
 * SELECT takes precedence: CalendarView assigns it to the seed day before any month comparison.
 */
package com.miveza.ccasst.module.contact_plan.calendar.component;

/**
 * 日历格子的状态：本页月份的日子、前后月份补位的日子、选中的日子。
 */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
