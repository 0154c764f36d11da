package com.miveza.ccasst.event;

/**
 * @Descirption 通话历史刷新
 */
public class CallRefreshForCallLog {
}
