package com.miveza.ccasst.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 功能说明：软键盘工具类
 */
public class KeyBoardUtils {

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view    当前窗口中的任意 View（通常是输入框或被点击的按钮）
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
