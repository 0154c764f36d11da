/*
 * Builds a cancelable, non-cyclic single-column picker over a list of strings and preselects the
 * entry equal to a given value.
 */
package com.miveza.ccasst.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 选择工具类
 */
public class SelectUtils {

    /**
     * 选择自定义字段
     *
     * @param context     上下文
     * @param listData    数据集合
     * @param defineValue 默认选中的值
     * @return View
     */
    public static OptionsPickerView selectDefine(Context context, ArrayList<String> listData,
                                                 String defineValue) {
        OptionsPickerView mPicker = new OptionsPickerView(context);
        // A null list returns the bare picker with no items, title or selection set.
        if (listData != null) {
            mPicker.setCancelable(true);
            mPicker.setPicker(listData);
            mPicker.setTitle("选择自定义字段");
            mPicker.setCyclic(false);
            // Stays 0, the first item, when defineValue is empty or not found; with duplicates the
            // first match wins, e.g. [A, B, B] and "B" select index 1.
            int defItem = 0;
            if (!TextUtils.isEmpty(defineValue)) {
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).equals(defineValue)) {
                        defItem = i;
                        break;
                    }
                }
            }
            mPicker.setSelectOptions(defItem);
        }
        return mPicker;
    }
}
