package com.miveza.ccasst.data.entity;

/**
 * The signed-in user's seat. Also posted as a sticky EventBus event.
 */
public class IsOperatorBean {
    /**
     * The seat (operator) id.
     */
    private String uuid;
    /**
     * "0" makes the user an all-channel (omni) seat.
     */
    private String seatRole;

    public String getUuid() {
        return uuid;
    }

    /**
     * Compare as a string: only "0" makes an omni seat, and null does not.
     */
    public String getSeatRole() {
        return seatRole;
    }
}
