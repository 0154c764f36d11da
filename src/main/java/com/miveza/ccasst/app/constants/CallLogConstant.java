/*
 * Maps a call type code to its display name, name colour and icon through ResHelper; the three
 * methods treat an unknown code differently, as each note below shows.
 */
package com.miveza.ccasst.app.constants;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.miveza.ccasst.R;
import com.miveza.ccasst.helper.ResHelper;

/**
 * 功能说明：通话记录常量：通话类型（CallLogBean / CallLogDetailBean 的 callType）对应的名称、颜色和图标。
 * The missed code is the same value the list sends as its "missed" filter (searchType 2).
 */
public class CallLogConstant {
    //呼出
    public static final int CALL_TYPE_OUT = 0;
    //呼入（已接）
    public static final int CALL_TYPE_IN = 1;
    //未接来电
    public static final int CALL_TYPE_MISSED = 2;

    /**
     * 通话类型名称；未知的类型显示为“通话”。
     */
    public static String getCallTypeName(int callType) {
        // For example callType 5 falls to default and shows the generic "other" name.
        switch (callType) {
            case CALL_TYPE_OUT:
                return ResHelper.getString(R.string.call_type_out);
            case CALL_TYPE_IN:
                return ResHelper.getString(R.string.call_type_in);
            case CALL_TYPE_MISSED:
                return ResHelper.getString(R.string.call_type_missed);
            default:
                return ResHelper.getString(R.string.call_type_other);
        }
    }

    /**
     * 名称颜色（颜色值，不是资源id）：未接来电为红色，其余为正常文字颜色。
     */
    @ColorInt
    public static int getCallTypeNameColor(int callType) {
        // Only CALL_TYPE_MISSED turns red; an unknown code gets the black text colour like an
        // outgoing or incoming call.
        return ResHelper.getColor(callType == CALL_TYPE_MISSED
                ? R.color.colorTextRed : R.color.colorTextBlack);
    }

    /**
     * 通话类型图标：呼出用呼出图标，其余（呼入、未接）用呼入图标。
     */
    @DrawableRes
    public static int getCallTypeDrawableRes(int callType) {
        // Any code other than CALL_TYPE_OUT, unknown ones included, gets the incoming icon.
        return callType == CALL_TYPE_OUT ? R.drawable.huchu : R.drawable.huru;
    }
}
