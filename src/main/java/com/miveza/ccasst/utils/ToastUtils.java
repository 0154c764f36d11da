package com.miveza.ccasst.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * 功能说明：Toast 工具类
 * Toasts may be asked for from any thread (SIP callbacks arrive on the engine's own thread);
 * they are always shown on the main thread.
 */
public class ToastUtils {

    /**
     * Built with the main Looper passed explicitly, so the class can load on any thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 显示短时 Toast
     */
    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        // The application context keeps a toast posted for later from holding on to an Activity.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // Already on the main thread, the toast is shown right away. From other threads it is
        // posted, because Toast.makeText needs a Looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 显示短时 Toast
     *
     * @param resId R.string.name
     */
    public static void showToast(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        // The string is resolved on the caller's thread; only the display is moved to the main
        // thread.
        showToast(context, context.getString(resId));
    }

    /**
     * 使用应用上下文显示短时 Toast
     */
    public static void showToast(String message) {
        showToast(Utils.getApp(), message);
    }

    /**
     * 使用应用上下文显示短时 Toast
     *
     * @param resId R.string.name
     */
    public static void showToast(@StringRes int resId) {
        showToast(Utils.getApp(), resId);
    }
}
