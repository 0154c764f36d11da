/*
 * Two mutable debug strings, empty until a caller records a source.
 */
package com.miveza.ccasst.app.constants;

/**
 * 功能说明：调试信息：最近一次启动、停止通话服务的来源，关于页面显示。
 */
public class Config {
    public static String callStartFrom = "";
    public static String callStopFrom = "";
}
