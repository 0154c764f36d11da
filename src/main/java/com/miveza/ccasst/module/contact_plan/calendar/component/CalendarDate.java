/*
 * Holds one Gregorian day with a 1-based month. Date arithmetic converts to a GregorianCalendar,
 * lets it carry across month and year boundaries, and reads the fields back into a new object, so
 * the receiver is left unchanged. Because equals and hashCode both compare the three fields, two
 * objects for the same day match as map keys.
 */
package com.miveza.ccasst.module.contact_plan.calendar.component;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日历中的一天（公历，月份从1起）。toString 为 "yyyy-M-d"（不补零），即标记数据的键。
 */
public class CalendarDate {
    public int year;
    public int month;
    public int day;

    /**
     * 今天
     */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CalendarDate(Calendar calendar) {
        // Calendar.MONTH is 0-based, so the +1 converts it to this class's 1-based month.
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * 星期几，取 Calendar.SUNDAY ... Calendar.SATURDAY
     */
    public int getDayOfWeek() {
        return toCalendar().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * days 天之后（负数为之前）的日期
     */
    public CalendarDate modifyDay(int days) {
        Calendar calendar = toCalendar();
        // Calendar.add carries into the month and year, e.g. 2024-1-31 plus 1 day gives 2024-2-1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDate(calendar);
    }

    /**
     * months 个月之后（负数为之前）的同一天；该月没有这一天时取月末，如 1月31日加一个月为 2月28日或29日。
     */
    public CalendarDate modifyMonth(int months) {
        Calendar calendar = toCalendar();
        calendar.add(Calendar.MONTH, months);
        return new CalendarDate(calendar);
    }

    public boolean isSameMonth(CalendarDate other) {
        // Null never counts as the same month.
        return other != null && year == other.year && month == other.month;
    }

    private Calendar toCalendar() {
        // The -1 converts back to Calendar's 0-based month. An out-of-range day or month is rolled
        // over by the lenient GregorianCalendar rather than rejected.
        return new GregorianCalendar(year, month - 1, day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarDate)) return false;
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Packs the date as decimal yyyymmdd, e.g. 2024-3-5 gives (202400 + 3) * 100 + 5 =
        // 20240305, so distinct valid dates get distinct hashes.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
