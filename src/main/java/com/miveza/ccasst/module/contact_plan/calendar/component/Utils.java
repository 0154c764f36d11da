/*
 * Keeps the mark data as static state shared by every calendar page, and computes which dates fill
 * a page.
 */
package com.miveza.ccasst.module.contact_plan.calendar.component;

import java.util.HashMap;

/**
 * 日历工具：当前月份的标记数据，以及一页显示哪些日子。
 */
public class Utils {

    /**
     * 键为 CalendarDate.toString()（"yyyy-M-d"），值为服务器的标记，"1" 表示当天有联系计划
     */
    private static HashMap<String, String> markData = new HashMap<>();

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    /**
     * 替换标记数据；已显示的页需 invalidate（或 CalendarViewAdapter.setMarkData）才会重绘。
     */
    public static void setMarkData(HashMap<String, String> data) {
        // Null is replaced by an empty map, so loadMarkData never returns null.
        markData = data != null ? data : new HashMap<String, String>();
    }

    /**
     * 一页显示的日子，按行从左到右：月模式为 seed 所在月份 1 日所在的那一周起连续 42 天，周模式为 seed 所在的那一周 7 天。
     * 每行从 CalendarAttr.FIRST_DAY_OF_WEEK 开始。
     */
    public static CalendarDate[] getPageDays(CalendarDate seed, CalendarAttr.CalendarType type) {
        boolean month = type == CalendarAttr.CalendarType.MONTH;
        CalendarDate first = month ? new CalendarDate(seed.year, seed.month, 1) : seed;
        // Steps back to the start of the week. Example: a month starting on Wednesday (4), with
        // Sunday (1) as first day, gives (4 - 1 + 7) % 7 = 3 days back. The + 7 keeps the result
        // non-negative for other start days.
        CalendarDate start = first.modifyDay(-((first.getDayOfWeek() - CalendarAttr.FIRST_DAY_OF_WEEK + 7) % 7));
        // 42 cells always cover a whole month, because at most 6 days precede day 1 and a month
        // has at most 31 days.
        CalendarDate[] days = new CalendarDate[(month ? CalendarAttr.MONTH_ROWS : 1) * 7];
        for (int i = 0; i < days.length; i++) {
            days[i] = start.modifyDay(i);
        }
        return days;
    }
}
