package com.miveza.ccasst.event;

/**
 * @Description 消息通知
 */
public class AnnouncementEvent {
}
