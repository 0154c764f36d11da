package com.miveza.ccasst.utils;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 功能说明：汉字转拼音
 * Each Chinese character becomes one token whose target is its pinyin in upper case without tone
 * marks ("张三" gives "ZHANG", "SAN"); each run of other characters becomes one token holding that
 * text unchanged. The conversion uses ICU's Han-Latin transliterator, which Android provides from
 * API 29; below that Chinese characters are kept as they are.
 */
public class HanziToPinyin {

    /**
     * Han-Latin yields pinyin with tone marks, and Latin-Ascii then strips them to plain letters.
     */
    private static final String TRANSLITERATOR_ID = "Han-Latin; Latin-Ascii";

    private static HanziToPinyin instance;

    /**
     * Built on first use: loading the ICU rules is slow. Guarded by this object's lock, because
     * a compound transliterator is not safe for concurrent use.
     */
    private Transliterator transliterator;

    private HanziToPinyin() {
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * 将字符串拆分为拼音 Token 列表；input 为空时返回空列表。
     */
    public synchronized ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            // Works by code point, so a Han character outside the BMP, stored as a surrogate pair,
            // is neither split nor misclassified.
            int codePoint = input.codePointAt(i);
            i += Character.charCount(codePoint);
            if (Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.HAN) {
                other.appendCodePoint(codePoint);
                continue;
            }
            // Flushes the pending run of other text first, so tokens keep the input order.
            if (other.length() > 0) {
                tokens.add(new Token(other.toString()));
                other.setLength(0);
            }
            tokens.add(new Token(toPinyin(new String(Character.toChars(codePoint)))));
        }
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
        }
        return tokens;
    }

    /**
     * One character to upper-case pinyin; the character itself when it cannot be converted.
     */
    private String toPinyin(String hanzi) {
        // android.icu.text.Transliterator exists only from API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hanzi;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance(TRANSLITERATOR_ID);
        }
        String pinyin = transliterator.transliterate(hanzi).trim();
        // Empty or unchanged output means there is no reading, and the character is kept as it is.
        if (pinyin.isEmpty() || pinyin.equals(hanzi)) {
            return hanzi;
        }
        // A fixed locale keeps the upper-casing the same on every device, e.g. under a Turkish
        // locale.
        return pinyin.toUpperCase(Locale.ENGLISH);
    }

    /**
     * 拼音 Token
     */
    public static class Token {

        /**
         * 拼音（大写），非汉字时为原文
         */
        public final String target;

        Token(String target) {
            this.target = target;
        }
    }
}
