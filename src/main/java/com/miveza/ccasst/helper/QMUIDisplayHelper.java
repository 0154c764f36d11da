/*
 * Converts dp to whole pixels using the display density.
 */
package com.miveza.ccasst.helper;

import android.content.Context;

/**
 * 功能说明：屏幕尺寸换算帮助类
 */
public class QMUIDisplayHelper {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, and adding 0.5 gives
        // 8.
        return (int) (dp * density + 0.5f);
    }
}
