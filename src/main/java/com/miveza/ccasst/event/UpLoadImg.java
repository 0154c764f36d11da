package com.miveza.ccasst.event;

/**
 * 上传头像
 */
public class UpLoadImg {
}
