package com.torvarex.bigdata.haiheservice.util;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Calls to the CMC user centre; both return the answer's body.
 */
public class CMCUtils {

    /**
     * GET with the parameters as URL-encoded query, in the map's order.
     */
    public static String sendGet(String url, Map<String, String> params) {
        List<NameValuePair> pairs = params.entrySet().stream()
                .map(e -> new BasicNameValuePair(e.getKey(), e.getValue())).collect(Collectors.toList());
        return HttpUtils.executeGet(url, URLEncodedUtils.format(pairs, StandardCharsets.UTF_8), null).getMsg();
    }

    /**
     * POST with the parameters as a JSON object (they nest lists and maps).
     */
    public static String sendPost(String url, Map<String, Object> params) {
        return HttpUtils.executePost(url, JSON.toJSONString(params)).getMsg();
    }
}
