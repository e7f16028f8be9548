/*
 * Maps one page of search records to HotNews beans and wraps them in a Page carrying the search
 * result's paging totals. Each record is copied field by field; description and htmlDescription
 * become empty strings when missing, and a cleaned shortcut is derived from the description
 * through parseDesc.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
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

public class HotNewsDataParser {

    //日期解析格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public Page<HotNews> parseRecords(EsPagedResult<EsSearchResult> result) {

        List<HotNews> news = new ArrayList<>();

        for (EsApsSearchField apsFeedback : result.getResult().getRecords()) {
            HotNews hotNew = new HotNews();
            // Author and parentSource both come from the nickname field, and cluster below comes
            // from the subject rather than a cluster label.
            hotNew.setAuthor(apsFeedback.getTbNickname());
            hotNew.setCity(apsFeedback.getCrawlerKeywords());
            hotNew.setDocId(apsFeedback.getId());
            hotNew.setEmotionScore(apsFeedback.getEmotionScore());
            hotNew.setEmotionTendency(apsFeedback.getEmotionTendency());
            // Similarity is filled from pointsCount, the same field HotEventDataParser uses as an
            // event's count.
            hotNew.setSimilarity(apsFeedback.getPointsCount());
            // dateFormat holds mutable state, so concurrent parseRecords calls on one instance
            // must be avoided; a null pubTime makes format throw.
            hotNew.setPubTime(dateFormat.format(apsFeedback.getPubTime()));
            hotNew.setTitle(apsFeedback.getSubject());
            String description = apsFeedback.getDescription();
            if(StringUtils.isEmpty(description)){
                description = "";
            }
            hotNew.setDescription(description);
            // parseDesc gets the raw description, not the defaulted one above, but it maps null or
            // empty to an empty shortcut itself.
            hotNew.setShortcut(parseDesc(apsFeedback.getDescription()));
            hotNew.setUrl(apsFeedback.getRefererUrl());
            hotNew.setClusterId(apsFeedback.getClusterId());
            hotNew.setCluster(apsFeedback.getSubject());
            hotNew.setParentSource(apsFeedback.getTbNickname());
            hotNew.setSourceId(apsFeedback.getSourceId());
            hotNew.setSpiderTopicId(apsFeedback.getSpiderTopicId());
            hotNew.setPics(apsFeedback.getPics());
            hotNew.setKeywords(apsFeedback.getSummaryKeywordList());
            hotNew.setCover(apsFeedback.getCover());
            hotNew.setDigest(apsFeedback.getDigest());
            hotNew.setCreatedAt(apsFeedback.getCreatedAt());
            hotNew.setReprint(apsFeedback.getReprint());
            String htmlDescription = apsFeedback.getHtmlDescription();
            if (StringUtils.isEmpty(htmlDescription)) {
                htmlDescription ="";
            }
            hotNew.setHtmlDescription(htmlDescription);
            hotNew.setSource(apsFeedback.getSource());
            news.add(hotNew);

        }

        // Paging totals are copied from the search result, so totalCount counts all matches, not
        // just this page.
        Page<HotNews> pager = new Page<>(news);
        pager.setTotalCount(result.getTotalCount());
        pager.setPageSize(result.getPageSize());
        pager.setTotalPages(result.getTotalPages());
        return pager;
    }

    /**
     * Same steps as HotEventDataParser.parsePics: non-empty url strings from the JSON array under
     * key 101148, or an empty list when the map, entry or parsed array is missing.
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

    /**
     * Strips every [[+_+]] and `n` marker, then trims; e.g. "  [[+_+]]Hello`n` " becomes "  Hello
     * " and then "Hello". Input that is empty, or holds only markers and whitespace, returns an
     * empty string.
     */
    private String parseDesc(String str){
        if (StringUtils.isEmpty(str)) {
            return "";
        }

        String shortcut = str.replace("[[+_+]]","").replace("`n`","").trim();
        if (StringUtils.isEmpty(shortcut)) {
            return "";
        }
        return shortcut;
    }
}
