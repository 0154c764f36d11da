/*
 * Call-status message that holds a call id, a SIP code and six status slots copied in at
 * construction. Getters return the slots joined as digits, or only the sixth slot.
 */
package com.miveza.ccasst.event;

import com.blankj.utilcode.util.LogUtils;

/**
 * 通话状态消息
 */
public class CallStatusEvent {

    // 电话id
    private int call_id;
    private int sip_sc;
    private int[] last_status = new int[]{0, 0, 0, 0, 0, 0};


    public CallStatusEvent(int call_id, int sip_sc, int[] status) {
        this.call_id = call_id;
        this.sip_sc = sip_sc;
        // status may hold at most six entries; with fewer, the remaining slots stay zero.
        System.arraycopy(status, 0, last_status, 0, status.length);
        LogUtils.i("CallStatus.java====status=======" + last_status[5]);
        LogUtils.i("CallStatus.java====this.last_status=======" + getCallStatus());

    }


    /**
     * The digits are joined with no separator, so {1,0,2,0,0,3} gives "102003".
     */
    public String getCallStatus() {
        StringBuilder builder = new StringBuilder();
        for (int j : last_status) {
            builder.append(j);
        }
        return builder.toString();
    }

    public int getCall_id() {
        return call_id;
    }

    public int getSip_sc() {
        return sip_sc;
    }

    public int getLast_status() {
        return this.last_status[5];
    }
}
