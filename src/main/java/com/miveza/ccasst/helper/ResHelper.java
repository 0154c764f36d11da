/*
 * Static wrappers that resolve strings, string arrays, drawables, bitmaps, colors and pixel sizes
 * through the application object from MyApplication.getInstance(), so callers need no Context of
 * their own; every call needs that instance to exist.
 */
package com.miveza.ccasst.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.content.res.AppCompatResources;

import com.miveza.ccasst.app.MyApplication;

/**
 * 功能说明：获取资源帮助类。
 *
 */
public class ResHelper {

    /**
     * 获取string资源中的字符串
     *
     * @param resId R.string.name
     */
    public static String getString(@StringRes int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    /**
     * 获取string资源中的格式字符串
     *
     * @param resId R.string.name
     * @param args  参数
     */
    public static String getString(@StringRes int resId, Object... args) {
        // Formats args into the string with Context.getString's format rules; a call that passes
        // only resId binds to the one-argument overload instead.
        return MyApplication.getInstance().getString(resId, args);
    }

    /**
     * 获取string-array资源
     *
     * @param resId R.array.name
     */
    public static String[] getStringArray(@ArrayRes int resId) {
        return MyApplication.getInstance().getResources().getStringArray(resId);
    }

    /**
     * 获取图片资源
     *
     * @param resId R.drawable.name
     */
    public static Drawable getDrawable(@DrawableRes int resId) {
        // AppCompatResources can inflate vector drawables on older API levels.
        return AppCompatResources.getDrawable(MyApplication.getInstance(), resId);
    }

    /**
     * 获取图片Bitmap资源
     *
     * @param resId R.drawable.name
     */
    public static Bitmap getBitmap(@DrawableRes int resId) {
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap, such as a
        // vector drawable.
        return BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId);
    }

    /**
     * 获取颜色值
     *
     * @param resId R.color.name
     */
    public static int getColor(@ColorRes int resId) {
        // From API 23, Context.getColor resolves the color against the app theme; older versions
        // use the Resources call, which takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return MyApplication.getInstance().getColor(resId);
        } else {
            return MyApplication.getInstance().getResources().getColor(resId);
        }
    }

    /**
     * 获取像素数值（尺寸类属性用到）
     *
     * @param resId R.dimen.name
     */
    public static int getDimensionPixelSize(@DimenRes int resId) {
        // Rounds the dimension to whole pixels and gives at least 1 for any non-zero size.
        return MyApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }
}
