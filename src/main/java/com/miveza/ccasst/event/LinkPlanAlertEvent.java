/*
 * Message carrying one start flag, which stays false until setStart is called.
 */
package com.miveza.ccasst.event;

public class LinkPlanAlertEvent {

    private boolean isStart;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
