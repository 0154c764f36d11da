/*
 * Wraps one boolean flag with an accessor pair; it reads false until set.
 */
package com.miveza.ccasst.data.entity;

public class SipStatusBean {
    private boolean sipStatus;

    public boolean isSipStatus() {
        return sipStatus;
    }

    public void setSipStatus(boolean sipStatus) {
        this.sipStatus = sipStatus;
    }
}
