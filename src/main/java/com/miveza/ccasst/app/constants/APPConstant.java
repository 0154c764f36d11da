/*
 * Holds cache subdirectory names and finds the cache root they append to; for example
 * getDiskCacheDir() + APP_IMG_FILE_PATH gives a path ending in "/image/".
 */
package com.miveza.ccasst.app.constants;

import android.content.Context;
import android.os.Environment;

import com.miveza.ccasst.app.MyApplication;

/**
 * 功能说明：应用常量：缓存目录下的子目录，前后都带分隔符，用户相关的目录再接账号。
 */
public class APPConstant {
    //通话录音
    public static final String APP_RECORDER_PATH = "/recorder/";
    //知识库文件
    public static final String APP_KNOWLEDGE_REPOSITORY_PATH = "/repository/";
    //头像图片
    public static final String APP_IMG_FILE_PATH = "/image/";

    /**
     * 缓存目录：有外部存储时用外部缓存目录，否则用内部缓存目录；不带末尾分隔符。
     */
    public static String getDiskCacheDir() {
        // Needs MyApplication.onCreate to have run, since getInstance returns null before that.
        Context context = MyApplication.getInstance();
        // The null check covers an external cache directory that cannot be had even while storage
        // reports mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }
}
