package com.miveza.ccasst.event;

//设备系统重启
public class ShutdownEvent {
}
