package com.miveza.ccasst.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：JSON 解析工具类（推送消息的自定义内容）
 */
public class JSONParse {

    /**
     * 取出 JSON 对象中 key 对应的值。
     * An empty or malformed text throws JSONException; a key that is absent or JSON null gives
     * null, and any other value is returned as text.
     */
    public static String getKeyByValue(String json, String key) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            throw new JSONException("empty json");
        }
        JSONObject jsonObject = new JSONObject(json);
        // isNull is true both for a missing key and for JSON null. getString turns numbers and
        // booleans into their text.
        return jsonObject.isNull(key) ? null : jsonObject.getString(key);
    }
}
