package com.miveza.ccasst.data.entity;

/**
 * One call with a number, in the call log detail list.
 */
public class CallLogDetailBean {
    /**
     * The same codes as CallLogBean.callType.
     */
    private int callType;
    /**
     * With a fraction after the seconds, for example "2024-03-07 09:15:30.0": the detail list
     * parses it with "yyyy-MM-dd HH:mm:ss.s" and shows it cut at the last ':'.
     */
    private String callTime;
    /**
     * Call length in whole seconds, as a decimal string.
     */
    private String duration;

    public int getCallType() {
        return callType;
    }

    public String getCallTime() {
        return callTime;
    }

    /**
     * A string, so it has to be parsed before any arithmetic. For example, "125" is 2 min 5 s.
     */
    public String getDuration() {
        return duration;
    }
}
