package com.miveza.ccasst.event;

//删除带拨号结果的
public class DeleteNotifyEvent {
}
