package com.miveza.ccasst.event;

/**
 * 编辑客户
 *
 */
public class EditCustomEvent {
}
