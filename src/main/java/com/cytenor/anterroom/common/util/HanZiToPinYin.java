/*
 * Maps a Chinese character to the lowercase initial of its pinyin by encoding it in GB2312 and
 * finding which sorted code section holds it; isEnglish separately tests for letters only.
 */
package com.cytenor.anterroom.common.util;

import java.io.UnsupportedEncodingException;

public class HanZiToPinYin {

    /* GB2312 一级汉字按拼音排序，各声母区段的起始区位码 */
    private static final int[] SECTION_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    /**
     * Pairs index for index with SECTION_START, 23 entries each; the letters i, u and v have no
     * section.
     */
    private static final char[] SECTION_LETTER = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'};
    private static final int SECTION_END = 0xD7F9;

    public static boolean isEnglish(String str) {
        return str.matches("^[a-zA-Z]*");
    }

    /* 汉字的拼音首字母（小写）；非一级汉字原样返回 */
    public static String toPinYin(char c) {
        if (c < 0x80)
            return String.valueOf(c);
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(c);
        }
        // Characters that GB2312 cannot encode as a two-byte code come back unchanged.
        if (bytes.length != 2)
            return String.valueOf(c);
        // The two bytes are masked and joined high byte first into one code that can be compared
        // with the table.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        if (code < SECTION_START[0] || code >= SECTION_END)
            return String.valueOf(c);
        // Scanning from the last section down, the first start not above the code wins: a code
        // equal to or just above SECTION_START[2] gives 'c'.
        for (int i = SECTION_START.length - 1; i >= 0; i--) {
            if (code >= SECTION_START[i])
                return String.valueOf(SECTION_LETTER[i]);
        }
        return String.valueOf(c);
    }
}
