package com.miveza.ccasst.event;

/**
 * @Descirption 客户管理刷新
 */
public class RefreshCustom {
}
