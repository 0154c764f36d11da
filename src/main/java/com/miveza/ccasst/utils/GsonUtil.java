package com.miveza.ccasst.utils;

import com.google.gson.Gson;

/**
 * 功能说明：Gson 工具类
 */
public class GsonUtil {

    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    /**
     * 将对象转换为 JSON 字符串
     */
    public static String toJson(Object object) {
        // A null object gives the text "null".
        return GSON.toJson(object);
    }
}
