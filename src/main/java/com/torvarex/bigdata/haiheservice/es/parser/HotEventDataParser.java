/*
 * Maps one page of search records to HotEvent beans and wraps them in a Page with the paging
 * totals copied from the search result. Each record is copied field by field, with the publish
 * time formatted as text and the province filled by looking up the monitor topic id in the shared
 * AliMappingConfig instance.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.AliMappingConfig;
import com.torvarex.bigdata.haiheservice.bean.HotEvent;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsSearchField;
import com.torvarex.bigdata.haiheservice.es.result.EsPagedResult;
import com.torvarex.bigdata.haiheservice.es.result.EsSearchResult;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HotEventDataParser {

    //日期解析格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public Page<HotEvent> parseRecords(EsPagedResult<EsSearchResult> result) {


        List<HotEvent> events = new ArrayList<>();
        for (EsApsSearchField feedback : result.getResult().getRecords()) {
            HotEvent event = new HotEvent();
            // The event id is the record's cluster id as text while docId keeps the record's own
            // id, so events from one cluster can share an id.
            event.setId(String.valueOf(feedback.getClusterId()));
            event.setDocId(feedback.getId());
            event.setCity(feedback.getCrawlerKeywords());
            event.setCountry(feedback.getCountry());
            event.setCount(feedback.getPointsCount());
            event.setEmotionScore(feedback.getEmotionScore());
            // SimpleDateFormat keeps mutable state, so one parser instance must not run
            // parseRecords from several threads at once; a null pubTime makes format throw.
            event.setPubTime(dateFormat.format(feedback.getPubTime()));
            event.setProvince(AliMappingConfig.getInstance().findMonitorTopicNameById(feedback.getMonitorTopicId()));
            event.setEmotionTendency(feedback.getEmotionTendency());
            event.setTitle(feedback.getSubject());
            event.setCluster(feedback.getCluster());
            event.setDescription(feedback.getDescription());
            event.setPics(feedback.getPics());
            events.add(event);
        }

        // Totals come from the paged search result, not from the list size, so totalCount can
        // exceed the number of events on this page.
        Page<HotEvent> pager = new Page<>(events);
        pager.setTotalCount(result.getTotalCount());
        pager.setPageSize(result.getPageSize());
        pager.setTotalPages(result.getTotalPages());
        return pager;
    }

    /**
     * Collects the non-empty url strings from a JSON array stored under key 101148 of cfsMap; a
     * null map, a missing or empty entry, or a null parse result all give an empty list.
     */
    private List<String> parsePics(Map<String, String> cfsMap) {
        List<String> picUrls = new ArrayList<>();
        if (cfsMap != null) {
            String valueStr = cfsMap.get("101148");
            if (!StringUtils.isEmpty(valueStr)) {
                JSONArray jsonArray = JSONUtils.parseJSONArray(valueStr);
                if (jsonArray != null) {
                    int jsonArrayLength = jsonArray.size();

                    for (int i = 0; i < jsonArrayLength; i++) {
                        JSONObject attachment = jsonArray.getJSONObject(i);
                        String picUrl = attachment.getString("url");
                        if (!StringUtils.isEmpty(picUrl)) {
                            picUrls.add(picUrl);

                        }
                    }
                }
            }
        }

        return picUrls;
    }
}
