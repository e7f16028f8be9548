/*
 * Null-tolerant string checks and number parsing that never throw. The parsers return a fallback
 * value instead of an exception.
 */
package com.torvarex.bigdata.haiheservice.util;

public class StringUtils {
    public static final boolean isEmpty(String input) {
        return input == null || input.isEmpty();
    }

    /**
     * Lets the caller choose the fallback. Both null and non-numeric text, such as "12a", return
     * defVal.
     */
    public static final int safeParseInt(String input, int defVal) {
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Returns -1 for null or bad input, so the text "-1" cannot be told apart from a failure.
     */
    public static final int toInt(String input) {
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Works like toInt but for long values, with -1L as the failure marker.
     */
    public static final long toLong(String input) {
        try {
            return Long.parseLong(input);
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Treats null, "" and whitespace-only text as null. For example, "  " trims to "" and gives
     * true.
     */
    public static final boolean isStringNull(String val) {
        if (val == null) {
            return true;
        }
        if (val.length() == 0) {
            return true;
        }
        val = val.trim();
        if (val == null || val.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Gives the exact opposite of isStringNull for every input.
     */
    public static final boolean isStringNotNull(String val) {
        if (val == null) {
            return false;
        }
        if (val.length() == 0) {
            return false;
        }
        val = safeTrim(val);
        if (val == null || val.length() <= 0) {
            return false;
        }
        return true;
    }

    public static final String safeTrim(String val) {
        return val == null ? null : val.trim();
    }

}
