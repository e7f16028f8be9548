/*
 * Maps each feedback record of a search page to a HotNews item by implementing PageParser's
 * parseRecords hook. It copies record fields, formats the publish time, and extracts picture URLs
 * from a JSON attachment list held in the record's cfs map.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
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

public class HotNewsDataParser extends PageParser<HotNews, SearchResult> {

    /**
     * Publish times use a 24-hour pattern with an English locale; the instance is per parser and
     * reused for every record.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @Override
    protected List<HotNews> parseRecords(SearchResult result) {
        List<HotNews> news = new ArrayList<>();
        // One item per record, in page order.
        for (ApsFeedback apsFeedback : result.getRecords()) {
            HotNews hotNew = new HotNews();
            // author and parentSource both take the nickname, and cluster takes the subject, which
            // is the same value as title.
            hotNew.setAuthor(apsFeedback.getTbNickname());
            hotNew.setCity(apsFeedback.getCrawlerKeywords());
            // docId is the record id as text, whereas HotEventDataParser uses the URL hash.
            hotNew.setDocId(String.valueOf(apsFeedback.getId()));
            hotNew.setEmotionScore(apsFeedback.getEmotionScore());
            hotNew.setEmotionTendency(apsFeedback.getEmotionTendency());
            // similarity carries the record's points count.
            hotNew.setSimilarity(apsFeedback.getPointsCount());
            hotNew.setPubTime(dateFormat.format(apsFeedback.getPubTime()));
            hotNew.setTitle(apsFeedback.getSubject());
            hotNew.setDescription(apsFeedback.getDescription());
            hotNew.setUrl(apsFeedback.getRefererUrl());
            hotNew.setClusterId(apsFeedback.getClusterId());
            hotNew.setCluster(apsFeedback.getSubject());
            hotNew.setParentSource(apsFeedback.getTbNickname());
            hotNew.setSourceId(apsFeedback.getSourceId());
            hotNew.setPics(parsePics(apsFeedback.getCfs()));
            news.add(hotNew);
        }
        return news;
    }

    /**
     * Reads the cfs entry under key 101148 as a JSON array and keeps each non-empty url in order;
     * e.g. [{"url":"x.png"},{"url":""}] gives [x.png]. Anything missing or empty along the way
     * gives an empty list.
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
