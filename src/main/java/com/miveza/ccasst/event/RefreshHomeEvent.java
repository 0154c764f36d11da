package com.miveza.ccasst.event;

/**
 * Descirption 首页刷新
 */
public class RefreshHomeEvent {
}
