package com.torvarex.bigdata.haiheservice.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Parses a JSON array into a list of clazz; JSON null gives null.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
