package com.miveza.ccasst.event;

//系统发来的来电广播
public class SystemIncomingEvent {
}
