package com.miveza.ccasst.event;

/**
 * 停止更新通话记录
 *
 */
public class StopUpdateCallLogEvent {
}
