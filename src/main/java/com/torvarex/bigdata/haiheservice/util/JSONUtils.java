/*
 * Wraps fastjson parsing and key lookups so that bad input gives null instead of an exception. The
 * two string methods parse raw text into a JSONObject or JSONArray, and the two keyed methods read
 * a nested object or array from an already parsed JSONObject. Each checks for empty or null
 * arguments first and returns null there. It logs any exception thrown by the parse or lookup and
 * also returns null, so callers must null-check every result.
 */
package com.torvarex.bigdata.haiheservice.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JSONUtils {
    private static Logger logger= LogManager.getLogger(JSONUtils.class);
    /**
     * An empty or null string returns null before parsing. Text that does not parse as a JSON
     * object is logged and also gives null.
     */
    public static JSONObject getJSONObject(String str) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(str)) {
            return null;
        }
        try {
            return JSON.parseObject(str);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("getJSONObject(String str)",e);
        }
        return null;
    }
    /**
     * Works the same way as the string overload above, but expects the text to be a JSON array.
     */
    public static JSONArray parseJSONArray(String str) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(str)) {
            return null;
        }
        try {
            return JSON.parseArray(str);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("parseJSONArray(String str)",e);
        }
        return null;
    }

    /**
     * Returns null when the key is empty or the object is null. If fastjson throws while reading
     * or converting the value, the error is logged and null is returned.
     */
    public static JSONObject getJSONObject(String key, JSONObject object) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(key) || object == null) {
            return null;
        }
        try {
            return object.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("getJSONObject(String key,JSONObject object)",e);
        }
        return null;
    }
    public static JSONArray getJSONArray(String key, JSONObject object) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(key) || object == null) {
            return null;
        }
        try {
            return object.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("getJSONArray(String key,JSONObject object)",e);
        }
        return null;
    }
}
