/*
 * Calls a remote service over HTTP. Each method looks up the endpoint URL from CMCDao by an
 * interface key and the model "cmc", then sends the request through CMCUtils. The raw response
 * text goes to a parser that builds the result.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.dao.CMCDao;
import com.torvarex.bigdata.haiheservice.parser.QuotaDataParser;
import com.torvarex.bigdata.haiheservice.parser.UserInfoDataParser;
import com.torvarex.bigdata.haiheservice.util.CMCUtils;

import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CMCService {

    @Autowired
    private CMCDao dao;

    public User getCmcUserInfo(String token) {
        String key = "/interface/get-user-info-by-token";
        String model = "cmc";
        String urlPath = dao.getUrlByKeyAndModel(key, model);
        // A TreeMap keeps query parameters in key order; the token travels only as the
        // "user_token" query parameter.
        Map<String, String> queryParams = new TreeMap<>();
        queryParams.put("user_token", token);
        String result = CMCUtils.sendGet(urlPath, queryParams);
        UserInfoDataParser parser = new UserInfoDataParser();
        User user = parser.parseRecords(result);
        return user;
    }

    public boolean reportQuoat(String token, Map<String, Object> params) {
        String key = "/interface/report-by-token";
        String model = "cmc";
        String urlPath = dao.getUrlByKeyAndModel(key, model);
        // The params map is posted as given, and success is whatever QuotaDataParser reads from
        // the response.
        String result = CMCUtils.sendPost(urlPath, params);
        QuotaDataParser parser = new QuotaDataParser();
        return parser.parseRecords(result);
    }
}
