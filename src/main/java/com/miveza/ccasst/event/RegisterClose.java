package com.miveza.ccasst.event;

/**
 * 用于关闭注册页面的Event
 */
public class RegisterClose {
}
