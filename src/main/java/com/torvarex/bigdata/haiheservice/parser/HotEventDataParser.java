/*
 * Maps each feedback record of a search page to a HotEvent by implementing PageParser's
 * parseRecords hook. It copies fields, formats the publish time, resolves a monitor topic name,
 * and pulls picture URLs out of a JSON attachment list stored in the record's cfs map.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.AliMappingConfig;
import com.torvarex.bigdata.haiheservice.bean.HotEvent;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.PageParser;
import com.taobao.kelude.aps.feedback.model.ApsFeedback;
import com.taobao.kelude.aps.feedback.model.SearchResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HotEventDataParser extends PageParser<HotEvent, SearchResult> {

    /**
     * Renders publish times with 24-hour hours and an English locale; one instance belongs to each
     * parser and is reused for every record.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @Override
    protected List<HotEvent> parseRecords(SearchResult result) {
        List<HotEvent> events = new ArrayList<>();
        // Output keeps the page's record order, and each record yields exactly one event, even
        // when it has no pictures.
        for (ApsFeedback feedback : result.getRecords()) {
            HotEvent event = new HotEvent();
            // The event id is the cluster id as text, while docId is the URL hash rather than the
            // record id.
            event.setId(String.valueOf(feedback.getClusterId()));
            event.setDocId(feedback.getUrlMD5());
            // city receives the crawler keywords, and province receives the monitor topic name
            // that AliMappingConfig finds for the record's topic id.
            event.setCity(feedback.getCrawlerKeywords());
            event.setCountry(feedback.getCountry());
            event.setCount(feedback.getPointsCount());
            event.setEmotionScore(feedback.getEmotionScore());
            event.setPubTime(dateFormat.format(feedback.getPubTime()));
            event.setProvince(AliMappingConfig.getInstance().findMonitorTopicNameById(feedback.getMonitorTopicId()));
            event.setEmotionTendency(feedback.getEmotionTendency());
            event.setTitle(feedback.getSubject());
            event.setCluster(feedback.getCluster());
            event.setDescription(feedback.getDescription());
            event.setPics(parsePics(feedback.getCfs()));
            events.add(event);
        }
        return events;
    }

    /**
     * Parses the cfs value under key 101148 as a JSON array of attachment objects and keeps each
     * non-empty url in order; e.g. [{"url":"a.jpg"},{"url":""}] gives [a.jpg]. A missing map or
     * key, an empty value, or a null parse result gives an empty list, never null.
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
