/*
 * Message carrying a single integer connection type, fixed at construction.
 */
package com.miveza.ccasst.event;

public class NetWorkConnectedTypeEvent {


    private int   type;

    public NetWorkConnectedTypeEvent(int type){
        this.type = type;
    }

    public int  getType(){
        return type;
    }
}
