package com.miveza.ccasst.utils;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 功能说明：软键盘工具类
 */
public class KeyBoardUtils {

    /**
     * 隐藏软键盘
     *
     * @param context 上下文（未使用，输入法服务取自应用）
     * @param view    当前窗口中的任意 View（通常是输入框或被点击的按钮）
     */
    public static void hideSoftInput(Context context, View view) {
        // Only the view is used; context is ignored.
        KeyboardUtils.hideSoftInput(view);
    }
}
