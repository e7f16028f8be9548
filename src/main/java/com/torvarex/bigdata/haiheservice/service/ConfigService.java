/*
 * Serves configuration and area-name lookups from ConfigDao, and builds an alias lookup table from
 * raw alias strings.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.ConfigBean;
import com.torvarex.bigdata.haiheservice.dao.ConfigDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ConfigService {

    @Resource
    private ConfigDao dao;

    public ConfigBean getConfig(String type) {
        return dao.getConfig(type);
    }

    public Date getLastUpdate(String type) {
        return dao.getLastUpdate(type);
    }

    public List<String> getAreaNames(String province, String city) {
        return dao.getAreaNames(province, city);
    }

    public List<String> getArea(String province, String city) {
        return dao.getArea(province, city);
    }

    public Map<String, String> getAlias() {
        List<String> alias = dao.getAlias();
        Map<String, String> values = new HashMap<>();
        alias.forEach(x -> {
            // Each alias string is read as "key&value", so "a&b" maps a to b. Strings with no "&"
            // or with more than one are skipped, and a repeated key keeps its last value.
            String[] parts = x.split("&");
            if (parts.length == 2) {
                values.put(parts[0], parts[1]);
            }
        });
        return values;
    }
}
