package com.miveza.ccasst.utils;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能说明：系统信息工具类
 */
public class SystemUtils {

    /**
     * At least one dot is required, so "8.2.0" matches but a bare "8" does not.
     */
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)+");

    /**
     * 获取系统版本号，例如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机品牌，例如 "HUAWEI"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号，例如 "VOG-AL00"
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取华为 EMUI 版本号。
     * The property reads like "EmotionUI_8.2.0"; only the dotted number is returned ("8.2.0"),
     * so it always holds a '.'. Returns null when the property is absent or holds no such number.
     */
    public static String getEmuiVersion() {
        // getSystemProperty returns "" rather than null, so the matcher always gets a string.
        Matcher matcher = VERSION.matcher(RomUtils.getSystemProperty("ro.build.version.emui"));
        return matcher.find() ? matcher.group() : null;
    }
}
