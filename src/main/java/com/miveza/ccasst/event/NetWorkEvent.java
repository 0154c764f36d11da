/*
 * Message carrying one float delay value, set by the constructor and read-only afterwards.
 */
package com.miveza.ccasst.event;

/**
 * 网络检测
 *
 */
public class NetWorkEvent {

    public NetWorkEvent(float delay){
        this.delayed = delay;
    }

    private float delayed;

    //延时
    public float getDelayed() {
        return delayed;
    }
}
