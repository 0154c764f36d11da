package com.miveza.ccasst.data.entity;

/**
 * System notifications of one month: whether all are read, and how many are not.
 */
public class NotifyMonthInfoBean {
    /**
     * For example "2020年5月"; with 年 and 月 removed it names the month in later requests.
     */
    private String month;
    /**
     * "1" all read, "0" some unread; must not be null.
     */
    private String reader;
    /**
     * Unread count, shown when reader is "0".
     */
    private int count;

    /**
     * Month text as received, for example "2020年5月"; the 年 and 月 are stripped before it is sent
     * back.
     */
    public String getMonth() {
        return month;
    }

    /**
     * Compare as a string: "1" means all read, "0" means some are unread.
     */
    public String getReader() {
        return reader;
    }

    /**
     * Read only while reader is "0"; an absent key reads as 0.
     */
    public int getCount() {
        return count;
    }
}
