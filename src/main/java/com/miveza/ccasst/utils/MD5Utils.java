package com.miveza.ccasst.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能说明：MD5 工具类
 */
public class MD5Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 计算字符串的 MD5 摘要，用作请求签名（secret）。
     * The string is encoded as UTF-8 and the digest is returned as 32 lower-case hex characters,
     * for example "abc" gives "900150983cd24fb0d6963f7d28e17f72".
     *
     * @param content 待签名的字符串
     */
    public static String md5Secret(String content) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime must provide MD5.
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(content.getBytes(UTF_8));
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }
}
