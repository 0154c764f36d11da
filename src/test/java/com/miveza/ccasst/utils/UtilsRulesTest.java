package com.miveza.ccasst.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Rules other parts rest on: the request signature digest and the pinyin letters contact lists
 * are sorted by.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /**
     * The server checks secret against this format: lower-case hex MD5 of the UTF-8 bytes.
     * Expected values come from {@code printf %s ... | md5sum}.
     */
    @Test
    public void md5SecretIsLowerCaseHexOfUtf8() {
        // Any change in encoding, letter case or the parameter string changes the digest the
        // server checks.
        assertEquals("abd19600b517600587872403eb57193b", MD5Utils.md5Secret(
                "account=*&appDevice=Android&user=13800000000&token=www.callcenter.example"));
        // Non-ASCII input ties the digest to UTF-8 bytes rather than the platform charset.
        assertEquals("6183babd9061426320d75fc9b9560b80", MD5Utils.md5Secret("张三"));
    }

    @Test
    public void hanziToPinyinGivesOneUpperCaseSyllablePerCharacter() {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get("张三");
        assertEquals(2, tokens.size());
        assertEquals("ZHANG", tokens.get(0).target);
        assertEquals("SAN", tokens.get(1).target);

        // Only the first letter is checked, since that is what contact lists are sorted by.
        assertEquals("L", HanziToPinyin.getInstance().get("李四").get(0).target.substring(0, 1));
        assertEquals("W", HanziToPinyin.getInstance().get("王五").get(0).target.substring(0, 1));
    }
}
