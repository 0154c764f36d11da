package com.miveza.ccasst.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 功能说明：手机厂商系统（ROM）判断工具类
 * A ROM is recognised by its maker's name in {@link Build#MANUFACTURER} or {@link Build#BRAND},
 * or by a system property only that maker's system sets.
 */
public class RomUtils {

    /**
     * 华为（含荣耀）EMUI
     */
    public static boolean isHuawei() {
        // Honor devices count as Huawei. The EMUI property also matches devices whose maker name
        // is neither of these.
        return isMaker("huawei", "honor") || !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /**
     * 小米 MIUI
     */
    public static boolean isXiaomi() {
        return isMaker("xiaomi") || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * vivo Funtouch OS
     */
    public static boolean isVivo() {
        return isMaker("vivo") || !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"));
    }

    /**
     * OPPO ColorOS
     */
    public static boolean isOppo() {
        return isMaker("oppo") || !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    /**
     * 魅族 Flyme
     */
    public static boolean isMeizu() {
        // No property is checked for Meizu. A "flyme" anywhere in Build.DISPLAY (any case) is
        // enough.
        return isMaker("meizu")
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ENGLISH).contains("flyme"));
    }

    /**
     * 三星
     */
    public static boolean isSamsung() {
        return isMaker("samsung");
    }

    /**
     * 锤子 Smartisan OS
     */
    public static boolean isSmartisan() {
        return isMaker("smartisan") || !TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"));
    }

    /**
     * 360（奇酷）
     */
    public static boolean is360() {
        // Only the maker name is checked; no system property is read.
        return isMaker("360", "qiku");
    }

    /**
     * True when the manufacturer or the brand equals one of the names, ignoring case.
     */
    private static boolean isMaker(String... names) {
        for (String name : names) {
            // Calling equalsIgnoreCase on name means a null MANUFACTURER or BRAND gives false
            // rather than throwing.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取系统属性，读取失败或不存在时返回空字符串。
     * android.os.SystemProperties is not public API, so it is reached by reflection.
     */
    static String getSystemProperty(String key) {
        try {
            // Any reflection failure returns "". Callers treat "" as "not set", and after trim a
            // value that is only whitespace counts as unset too.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
