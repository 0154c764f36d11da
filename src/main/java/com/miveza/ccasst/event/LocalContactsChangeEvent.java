package com.miveza.ccasst.event;

/**
 * 手机通讯录有变化（已重新读取），通话记录的联系人标签需要刷新
 */
public class LocalContactsChangeEvent {
}
