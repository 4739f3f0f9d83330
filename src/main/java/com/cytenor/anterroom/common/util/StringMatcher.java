/*
 * Tests case-insensitively whether a value starts with a keyword; for example, "Beijing" matches
 * "be", and a null argument never matches.
 */
package com.cytenor.anterroom.common.util;

public class StringMatcher {

    /* 索引字母匹配：value 是否以 keyword 开头（不区分大小写） */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null)
            return false;
        if (keyword.length() > value.length())
            return false;
        return value.toUpperCase().startsWith(keyword.toUpperCase());
    }
}
