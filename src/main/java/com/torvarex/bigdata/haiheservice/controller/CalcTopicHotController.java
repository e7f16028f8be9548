/*
 * Runs a caller-supplied formula over hot-topic records for a fixed product id and spider topic.
 * The POST body is a string map whose "formula" entry is required. The controller fetches one page
 * of topics from EsDataService and passes the formula and the records to CalcTopicHotService. It
 * returns those records when that service reports success.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.es.service.EsDataService;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.service.CalcTopicHotService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/calc")
public class CalcTopicHotController {
    @Autowired
    private CalcTopicHotService calcTopicHotService;
    @Autowired
    private EsDataService esDataService;

    private static Logger logger = LogManager.getLogger(CalcTopicHotController.class);

    /**
     * Fixed product id, sent as the only entry of produceIds.
     */
    private static final int productId = 53691;
    /**
     * Holds the single id added in the static block below, and is handed to the HotParams of every
     * request.
     */
    private static final List<Integer> spiderTopicIds = new ArrayList<>();

    static {
        spiderTopicIds.add(28932);
    }

    @RequestMapping(value = "/calcTopicHotValue", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object calculateTopicHot(@RequestBody Map<String, String> map) {
        String formula = map.get("formula");
        // StringUtils.isEmpty treats both a missing "formula" key and an empty string as no
        // formula.
        if (StringUtils.isEmpty(formula)) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        List<HotTopic> records = null;
        HotParams params = new HotParams();
        params.setProduceIds(Arrays.asList(productId));
        params.setSpiderTopicIds(spiderTopicIds);
        // The query asks for day "1" with a year histogram interval; page 1 with size 50 requests
        // only the first 50 topics.
        params.setDay("1");
        params.setHistogramInterval("year");
        params.setPage(1);
        params.setSize(50);
        try {
            Page<HotTopic> hotTopic = esDataService.hotTopic(params);
            records = hotTopic.getRecords();
            // An empty page returns a bare empty JSON array, not a CodeResult wrapper like the
            // other outcomes.
            if (records.size() == 0) {
                return Collections.emptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // A false return from calcTopicHotValue maps to formula_error; on true, the same records
        // list is returned as the data.
        if (!calcTopicHotService.calcTopicHotValue(formula, records)) {
            return CodeResult.failedResultByMsgSource("formula_error");
        }
        return CodeResult.successResult(null, records);
    }

}
