package com.miveza.ccasst.data.entity;

/**
 * One day of the contact plan calendar, and whether it has a plan.
 */
public class ContactPlanInfoBean {
    /**
     * The day, starting "yyyy-M-d" (zero padding allowed, a time part is ignored).
     */
    private String time;
    /**
     * "1" when the day has a contact plan, which puts a mark on the calendar.
     */
    private String ishaveLinkplan;

    public String getTime() {
        return time;
    }

    /**
     * Test with "1".equals(...). Null or any other value means no plan.
     */
    public String getIshaveLinkplan() {
        return ishaveLinkplan;
    }
}
