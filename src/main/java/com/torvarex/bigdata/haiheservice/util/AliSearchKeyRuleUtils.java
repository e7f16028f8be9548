package com.torvarex.bigdata.haiheservice.util;

import java.util.regex.Pattern;

/**
 * Keywords the Ali search service accepts: one to five words separated by single spaces, each word
 * 2 to 20 letters or digits (any script).
 */
public class AliSearchKeyRuleUtils {
    private static final Pattern RULE = Pattern.compile("[\\p{L}\\p{N}]{2,20}( [\\p{L}\\p{N}]{2,20}){0,4}");

    public static boolean matchRule(String keyword) {
        return keyword != null && RULE.matcher(keyword.trim()).matches();
    }
}
