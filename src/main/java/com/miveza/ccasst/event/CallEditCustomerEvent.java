package com.miveza.ccasst.event;

/**
 * 从通话历史编辑客户
 *
 */
public class CallEditCustomerEvent {
}
