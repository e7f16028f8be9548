package com.torvarex.bigdata.haiheservice.util;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
