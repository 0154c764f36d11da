/*
 * Holds one string value with a getter and setter; it stays null until set.
 */
package com.miveza.ccasst.data.entity;

public class MissedCallBean {
    private String main_missedCall;

    public String getMain_missedCall() {
        return main_missedCall;
    }

    public void setMain_missedCall(String main_missedCall) {
        this.main_missedCall = main_missedCall;
    }
}
