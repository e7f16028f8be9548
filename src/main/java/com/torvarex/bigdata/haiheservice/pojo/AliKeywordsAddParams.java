/*
 * Request parameters for adding monitor keywords: a list of MonitorKeyword tasks plus the spider
 * topic ids they belong to.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.taobao.kelude.aps.crawler.model.MonitorKeyword;

import java.util.Arrays;
import java.util.List;

public class AliKeywordsAddParams {

    private List<Integer> spiderTopicIds = null;

    // 关键词任务组
    private List<MonitorKeyword> keywords;


    /**
     * Replaces the ids with a fixed-size list of one element, which Arrays.asList does not let
     * grow; until this is called, getSpiderTopicIds returns null.
     */
    public void setSpiderTopicId(Integer spiderTopicId) {
        this.spiderTopicIds = Arrays.asList(spiderTopicId);
    }

    public List<Integer> getSpiderTopicIds() {
        return spiderTopicIds;
    }

    public List<MonitorKeyword> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<MonitorKeyword> keywords) {
        this.keywords = keywords;
    }

}
