package com.miveza.ccasst.utils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;

import java.nio.charset.StandardCharsets;

/**
 * 功能说明：MD5 工具类
 */
public class MD5Utils {

    /**
     * 计算字符串的 MD5 摘要，用作请求签名（secret）。
     * The string is encoded as UTF-8 and the digest is returned as 32 lower-case hex characters,
     * for example "abc" gives "900150983cd24fb0d6963f7d28e17f72".
     *
     * @param content 待签名的字符串
     */
    public static String md5Secret(String content) {
        // UTF-8 bytes, then lower-case hex (false means not upper-case). A null content throws
        // NullPointerException.
        return ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(content.getBytes(StandardCharsets.UTF_8)), false);
    }
}
