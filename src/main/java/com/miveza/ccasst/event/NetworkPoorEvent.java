package com.miveza.ccasst.event;

//网络不好
public class NetworkPoorEvent {
}
