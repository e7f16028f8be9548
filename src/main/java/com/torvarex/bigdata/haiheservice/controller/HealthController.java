/*
 * Reports service health by probing Elasticsearch with a hot-news search and the database with a
 * count query. It returns a map keyed by status code. checkStatus starts with a 200 entry and
 * removes it when either probe fails or anything throws.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.bean.EmailBean;
import com.torvarex.bigdata.haiheservice.es.service.EsDataService;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HealthController {


    @Autowired
    EsDataService esDataService;

    @Autowired
    JdbcTemplate jdbcTemplate;


    @RequestMapping(value = "/Health/CheckStatus", method = RequestMethod.GET)
    public Object checkStatus(@Valid @RequestBody(required = false) EmailBean bean
            , BindingResult bindingResult) {
        // Keys are status codes, so only one message per code survives. If both probes fail, "Rds
        // has error" overwrites "Elasticsearch has error" under 500, giving {500=Rds has error}.
        Map<Integer, String> result = new HashMap<>();
        result.put(200, "system is running normally ");

        try
        {
            boolean healthy = true;
            // Each probe catches its own exceptions and returns false, so a failed probe only
            // changes the map.
            if (!isCheckEs())
            {
                healthy = false;
                result.put(500, "Elasticsearch has error");
            }
            if (!isCheckMysql())
            {
                healthy = false;
                result.put(500, "Rds has error");
            }
            if (!healthy)
                result.remove(200);
        }
        catch (Exception ex)
        {
            // Reached only by an exception outside the probes; it replaces any 500 message with
            // the generic one.
            result.remove(200);
            result.put(500, "server has error");
        }
        return result;
    }

    private boolean isCheckMysql()
    {
        try
        {
            StringBuilder sql = new StringBuilder();
            sql.append("select count(*) as count from t_region_area");

            // queryForMap expects exactly one row, and a count query yields one. The probe
            // therefore fails only when the query cannot run; any exception, including a missing
            // table, gives false.
            Map<String, Object> queryForMap = jdbcTemplate.queryForMap(sql.toString());

            System.out.println(queryForMap);
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }

    }
    private boolean isCheckEs()
    {
        HotParams params = new HotParams();
        // Sorts by pubTime descending. The result is discarded, so the probe passes whenever the
        // search returns without throwing.
        params.setSortFields(Arrays.asList("pubTime desc"));
        try {
            esDataService.queryHotNewsSearch(params);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
