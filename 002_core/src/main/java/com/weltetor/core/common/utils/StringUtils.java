package com.weltetor.core.common.utils;

public class StringUtils {

    /** True when any of the values is null or empty. */
    public static boolean isEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
