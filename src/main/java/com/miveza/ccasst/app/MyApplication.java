/*
 * Keeps the single Application object reachable through getInstance and, at startup, sets up the
 * utility library, XLog at full log level and the SDK manager.
 */
package com.miveza.ccasst.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.garvaren.sdkcb.UNISDKManager;

/**
 * 功能说明：应用入口，启动时初始化工具类、日志与SIP管理器。
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * SIP初始化结果（initSip的返回值），-1为初始化失败。
     */
    public static int sSipInitState;
    /**
     * 来电信息整体匹配此正则时直接挂断；默认只匹配空的来电信息。
     */
    public static String limitIncomingRegex = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library calls, so getInstance returns this object from here on; before
        // onCreate it returns null.
        instance = this;
        Utils.init(this);
        XLog.init(LogLevel.ALL);
        UNISDKManager.initUNISDKManager();
    }
}
