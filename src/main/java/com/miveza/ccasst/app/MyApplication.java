package com.miveza.ccasst.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 功能说明：应用入口，启动时初始化工具类。
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }
}
