/*
 * Builds the detail view of one news item from a feedback search result by implementing
 * SimpleParser's parseRecords hook. Only the first record is used; its fields are copied, the
 * publish time is formatted, picture URLs are taken from the cfs attachment list, and the current
 * time is stamped as the export time.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.SimpleParser;
import com.taobao.kelude.aps.feedback.model.ApsFeedback;
import com.taobao.kelude.aps.feedback.model.SearchResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewsDetailParser extends SimpleParser<HotNews, SearchResult> {

    /**
     * Shared 24-hour, English-locale format used for both the publish time and the export time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @Override
    protected HotNews parseRecords(SearchResult result) {
        List<ApsFeedback> feedbacks = result.getRecords();

        // An empty record list gives null rather than an empty object, so callers must check for
        // it; records after the first are ignored.
        if (feedbacks.size() > 0) {
            ApsFeedback feedback = feedbacks.get(0);
            HotNews hotNew = new HotNews();
            hotNew.setDescription(feedback.getDescription());
            // src takes the nickname, and city takes the crawler keywords.
            hotNew.setSrc(feedback.getTbNickname());
            hotNew.setCity(feedback.getCrawlerKeywords());
            hotNew.setDocId(String.valueOf(feedback.getId()));
            hotNew.setEmotionScore(feedback.getEmotionScore());
            hotNew.setEmotionTendency(feedback.getEmotionTendency());
            hotNew.setPubTime(dateFormat.format(feedback.getPubTime()));
            hotNew.setTitle(feedback.getSubject());
            hotNew.setUrl(feedback.getRefererUrl());
            hotNew.setPics(parsePics(feedback.getCfs()));
            hotNew.setClusterId(feedback.getClusterId());
            // exportTime is the moment of parsing, not a field of the record, so two calls on the
            // same result can differ.
            hotNew.setExportTime(dateFormat.format(new Date()));
            return hotNew;
        }
        return null;
    }

    /**
     * Parses the cfs value under key 101148 as a JSON array of attachments and collects each
     * non-empty url in order; a missing map or key, an empty value, or a null parse gives an empty
     * list.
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
