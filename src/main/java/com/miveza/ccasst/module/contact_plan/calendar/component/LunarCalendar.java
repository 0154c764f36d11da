/*
 * Converts a Gregorian date to a lunar month and day. It counts days since a fixed lunar new year,
 * subtracts whole lunar-year lengths, then subtracts month lengths read from packed per-year bit
 * fields. The result is written into instance fields that getLunarDate reads immediately
 * afterwards, so concurrent calls on one instance can mix up each other's results.
 */
package com.miveza.ccasst.module.contact_plan.calendar.component;

/**
 * 农历：把公历日期换算成农历（北京时间），范围为农历 1900 年正月初一（公历 1900-01-31）到农历 2100 年年末（公历 2101-01-28）。
 * 不用 android.icu.util.ChineseCalendar，因为它从 API 24 才有，本应用最低支持 API 19；
 * LUNAR_INFO 是由 ICU 的 ChineseCalendar 逐日算出的各年月份表，与之逐日核对一致。
 */
public class LunarCalendar {

    /**
     * 每个农历年一项（1900 ~ 2100）：低 4 位为闰月月份（0 为无闰月），第 4 位为 1 表示闰月 30 天，
     * 第 (4 + m) 位为 1 表示 m 月 30 天，否则 29 天。
     */
    private static final int[] LUNAR_INFO = {
            0x17a48, 0x0ea40, 0x1d4a0, 0x16545, 0x0c960, 0x15360, 0x154d4, 0x0ad40, 0x16b20, 0x17542,
            0x0ea40, 0x1b4a6, 0x164a0, 0x14960, 0x14975, 0x055a0, 0x0ad60, 0x0b633, 0x1b520, 0x1d257,
            0x1d240, 0x1a4a0, 0x1a1b6, 0x14ac0, 0x056c0, 0x15ab4, 0x0da80, 0x1d520, 0x1e942, 0x1d240,
            0x0d4c6, 0x0a560, 0x14ae0, 0x12ad5, 0x16b40, 0x0da80, 0x0ec33, 0x0e920, 0x16277, 0x15260,
            0x0a560, 0x0a376, 0x155a0, 0x0ad40, 0x1b4b4, 0x17480, 0x16920, 0x1a962, 0x152a0, 0x155a7,
            0x0a6c0, 0x155a0, 0x15955, 0x1b640, 0x1b480, 0x1d433, 0x1a940, 0x0b2a8, 0x152e0, 0x0aac0,
            0x0aea6, 0x15aa0, 0x0da40, 0x0eaa4, 0x1d4a0, 0x0c940, 0x0c9e3, 0x15360, 0x15b47, 0x0ad40,
            0x16d20, 0x17645, 0x16a40, 0x164a0, 0x16564, 0x14960, 0x15568, 0x055a0, 0x0ada0, 0x0b536,
            0x1b520, 0x1b240, 0x1d2a4, 0x1a4a0, 0x1c9aa, 0x14ac0, 0x056c0, 0x056b7, 0x0daa0, 0x1d520,
            0x1ea45, 0x1d240, 0x1a4c0, 0x0a5c3, 0x14ae0, 0x15ac8, 0x06b40, 0x0daa0, 0x0ed25, 0x0e920,
            0x0d260, 0x15364, 0x0a560, 0x14b60, 0x155c2, 0x0ad40, 0x1baa7, 0x17480, 0x16920, 0x1aa65,
            0x152a0, 0x0a5a0, 0x0a7a4, 0x156a0, 0x17549, 0x0ba40, 0x1b4a0, 0x1d156, 0x1c940, 0x192a0,
            0x153c4, 0x0aac0, 0x156a0, 0x15b42, 0x0da40, 0x0eca6, 0x1e4a0, 0x0c940, 0x0cae5, 0x09560,
            0x0ab60, 0x0adc3, 0x16d20, 0x1ea4b, 0x16a40, 0x164a0, 0x1a176, 0x14960, 0x09560, 0x05765,
            0x0b5a0, 0x16d40, 0x1b542, 0x1b240, 0x1d4a7, 0x1a4a0, 0x14aa0, 0x149b5, 0x096c0, 0x0b6a0,
            0x0da53, 0x1d920, 0x1f248, 0x1d240, 0x1a4c0, 0x0a2d6, 0x14ae0, 0x09ac0, 0x06cb4, 0x0eaa0,
            0x0e920, 0x0e963, 0x0d260, 0x15567, 0x0a560, 0x14b60, 0x15745, 0x0ad40, 0x16ca0, 0x17544,
            0x16920, 0x1b2a8, 0x152a0, 0x0a5a0, 0x0ada6, 0x156a0, 0x0b540, 0x0baa4, 0x1b4a0, 0x1a940,
            0x1c9a3, 0x192c0, 0x199c7, 0x0aac0, 0x156a0, 0x15a55, 0x0da40, 0x1d4a0, 0x0e544, 0x0d160,
            0x0d2e8, 0x09560, 0x0ab60, 0x0aad6, 0x16d40, 0x0ea40, 0x172a4, 0x168a0, 0x15160, 0x149e2,
            0x09560,
    };

    /**
     * Indexed by lunarMonth - 1. A leap month reuses the name of the regular month of the same
     * number, with a prefix added.
     */
    private static final String[] MONTH_NAMES = {
            "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * Tens prefix indexed by day / 10. Days 10, 20 and 30 are handled separately in dayName.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 农历 1900 年正月初一，公历 1900-01-31，距 1970-01-01 的天数
     */
    private static final long FIRST_NEW_YEAR = epochDay(1900, 1, 31);

    /**
     * 最近一次换算的农历月、日，月份前有“闰”时 leap 为 true
     */
    private int lunarMonth;
    /**
     * Lunar day from 1 to 30, set together with lunarMonth by setLunar.
     */
    private int lunarDay;
    private boolean leap;

    /**
     * 公历 year-month-day（月份从 1 起）的农历日期，日历格子用的短文字：初一显示月名（如“五月”“闰二月”），
     * 其余为日名（如“初二”“十五”“廿三”）。
     *
     * @param full 日历格子只传 false，不提供长格式，此参数不起作用
     * @return 超出 1900 ~ 2100 农历年时为空字符串
     */
    public String getLunarDate(int year, int month, int day, boolean full) {
        if (!solarToLunar(year, month, day)) {
            return "";
        }
        String monthName = (leap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
        return lunarDay == 1 ? monthName : dayName(lunarDay);
    }

    /**
     * 农历日名：初一 ~ 初十、十一 ~ 十九、二十、廿一 ~ 廿九、三十
     */
    private static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // Example: day 23 uses DAY_TENS[2] and DIGITS[2], and day 5 uses DAY_TENS[0] and
        // DIGITS[4]. Days 10, 20 and 30 are caught above because day % 10 - 1 would be -1 for
        // them.
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    /**
     * 换算并存入 lunarMonth/lunarDay/leap；超出范围返回 false
     */
    private boolean solarToLunar(int year, int month, int day) {
        // Days since the first lunar new year in the table. A date before it gives a negative
        // value and is rejected.
        long offset = epochDay(year, month, day) - FIRST_NEW_YEAR;
        if (offset < 0) {
            return false;
        }
        int index = 0;
        // Walks year by year, subtracting each whole lunar year's length. After the loop, index is
        // the lunar year counted from the table start, and offset is the 0-based day within that
        // year.
        while (index < LUNAR_INFO.length && offset >= yearDays(LUNAR_INFO[index])) {
            offset -= yearDays(LUNAR_INFO[index]);
            index++;
        }
        // Running past the last entry means the date lies after the table's final lunar year.
        if (index == LUNAR_INFO.length) {
            return false;
        }
        int info = LUNAR_INFO[index];
        // The low four bits give the leap month number. When they are 0, m == leapMonth never
        // matches in the loop below.
        int leapMonth = info & 0xf;
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(info, m);
            if (offset < days) {
                // The +1 is needed because offset counts from 0 while lunar days start at 1.
                setLunar(m, (int) offset + 1, false);
                return true;
            }
            offset -= days;
            // A leap month follows the regular month of the same number, so its days are tested
            // only after that month is used up.
            if (m == leapMonth) {
                days = leapDays(info);
                if (offset < days) {
                    setLunar(m, (int) offset + 1, true);
                    return true;
                }
                offset -= days;
            }
        }
        return false;
    }

    private void setLunar(int month, int day, boolean isLeap) {
        lunarMonth = month;
        lunarDay = day;
        leap = isLeap;
    }

    private static int monthDays(int info, int month) {
        // Example: month 1 tests bit 5 (mask 0x20) and month 12 tests bit 16 (mask 0x10000).
        return (info & (1 << (4 + month))) != 0 ? 30 : 29;
    }

    private static int leapDays(int info) {
        // Without a leap month, bit 4 carries no meaning, so the result is 0 rather than 29 or 30.
        // This keeps yearDays correct.
        if ((info & 0xf) == 0) return 0;
        return (info & 0x10) != 0 ? 30 : 29;
    }

    /**
     * Total of the twelve regular months plus the leap month, if the year has one.
     */
    private static int yearDays(int info) {
        int days = leapDays(info);
        for (int m = 1; m <= 12; m++) {
            days += monthDays(info, m);
        }
        return days;
    }

    /**
     * 公历日期距 1970-01-01 的天数（格里历，与时区无关）
     */
    private static long epochDay(int year, int month, int day) {
        // Shifts the year to start in March so the leap day falls at its end. January and February
        // therefore count toward the previous year.
        long y = month <= 2 ? year - 1 : year;
        // Splits time into 400-year eras of 146097 days each. The y - 399 adjustment makes the
        // division round down for negative years.
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400;
        // Day within the shifted year, with March as month index 0. (153 * mp + 2) / 5 gives the
        // days before month mp, e.g. mp 1 (April) gives 31.
        long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // 719468 moves the zero point to 1970-01-01. Example: 1970-1-1 gives era 4, yoe 369, doy
        // 306, doe 135080, and 584388 + 135080 - 719468 = 0.
        return era * 146097 + doe - 719468;
    }
}
