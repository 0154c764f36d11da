/*
 * Holds settings flags as strings, each with a plain getter and setter and no logic; fields and
 * accessors are interleaved, and that order has no effect.
 */
package com.miveza.ccasst.data.entity;

/**
 * Because each flag is a String, a check must compare text, e.g. "1".equals(value); that check
 * returns false for a field that was never set and is still null.
 */
public class SetupStateBean {
    //呼叫转发(取消或0,启用为1)
    private String callTransfer;

    public String getCallTransfer() {
        return callTransfer;
    }

    public void setCallTransfer(String callTransfer) {
        this.callTransfer = callTransfer;
    }

    public String getOnlywifi() {
        return onlywifi;
    }

    public void setOnlywifi(String onlywifi) {
        this.onlywifi = onlywifi;
    }

    public String getVibrate() {
        return vibrate;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public String getKeypadtone() {
        return keypadtone;
    }

    public void setKeypadtone(String keypadtone) {
        this.keypadtone = keypadtone;
    }

    //是否只在wifi下运行(取消或0,启用为1)
    private String onlywifi;
    //震动提示(取消或0,启用为1)
    private String vibrate;
    //键盘音(取消或0,启用为1)
    private String keypadtone;
    //在线模式，0 为自动模式，1 为手动模式
    private String onlineMode;

    public String getOnlineMode() {
        return onlineMode;
    }

    public void setOnlineMode(String onlineMode) {
        this.onlineMode = onlineMode;
    }

    /**
     * onLine and onlineMode are separate fields; setting one does not change the other, and both
     * are stored exactly as given.
     */
    public String getOnLine() {
        return onLine;
    }

    public void setOnLine(String onLine) {
        this.onLine = onLine;
    }

    //在线启用,(启用为1，取消或0)
    private String onLine;

    //信号不好时,(取消或0,启用为1)
    private String signalPoor;

    public String getSignalPoor() {
        return signalPoor;
    }

    public void setSignalPoor(String signalPoor) {
        this.signalPoor = signalPoor;
    }

    public String getMissedCall() {
        return missedCall;
    }

    public void setMissedCall(String missedCall) {
        this.missedCall = missedCall;
    }

    //定时接听(取消或0,启用为1)
    private String missedCall;
}
