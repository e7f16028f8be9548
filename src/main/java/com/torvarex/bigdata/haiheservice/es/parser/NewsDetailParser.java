/*
 * Maps the first hit of a paged search result to a HotNews detail record and returns null when
 * there are no hits. Dates are formatted as "yyyy-MM-dd HH:mm:ss", and the export time is stamped
 * with the current time. A private helper collects attachment image URLs from a map holding a JSON
 * array string.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsSearchField;
import com.torvarex.bigdata.haiheservice.es.result.EsPagedResult;
import com.torvarex.bigdata.haiheservice.es.result.EsSearchResult;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewsDetailParser{

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Only the first record is read, so callers must handle a null return when the record list is
     * null or empty.
     */
    public HotNews parseRecords(EsPagedResult<EsSearchResult> result){

        List<EsApsSearchField> records = result.getResult().getRecords();
        if(records!=null&&records.size()>0){
            EsApsSearchField feedback = records.get(0);
            HotNews hotNew = new HotNews();
            String description = feedback.getDescription();
            // Null or empty descriptions become "", so the record always carries a non-null
            // description.
            if (StringUtils.isEmpty(description)){

                description = "";
            }

            hotNew.setDescription(description);
            hotNew.setSrc(feedback.getTbNickname());
            // The city field is filled from the crawler keywords value.
            hotNew.setCity(feedback.getCrawlerKeywords());
            hotNew.setDocId(feedback.getId());
            hotNew.setEmotionScore(feedback.getEmotionScore());
            hotNew.setEmotionTendency(feedback.getEmotionTendency());
            hotNew.setPubTime(dateFormat.format(feedback.getPubTime()));
            hotNew.setTitle(feedback.getSubject());
            hotNew.setUrl(feedback.getRefererUrl());

            hotNew.setPics(feedback.getPics());

            hotNew.setClusterId(feedback.getClusterId());
            // Export time is the moment of parsing, not a stored value.
            hotNew.setExportTime(dateFormat.format(new Date()));
            hotNew.setSource(feedback.getSource());
            hotNew.setKeywords(feedback.getSummaryKeywordList());

            return hotNew;
        }
        return null;
    }

    /**
     * Reads the JSON array string stored under a fixed key and collects, in array order, each
     * element's non-empty "url" value. The result is an empty list when the map is null, the key
     * is absent or blank, or parsing yields null.
     */
    private List<String> parsePics(Map<String, String> cfsMap){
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
