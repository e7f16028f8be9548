/*
 * Carries a weibo analysis poll result on top of the success flag and message inherited from
 * SearchResult. It holds the post and its author, three raw JSON sections, a follower total, two
 * report texts and timestamps. All values are filled by setters, and no parsing or checks happen
 * here.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of a weibo analysis poll. weiboId stays 0 when the url carries no numeric id.
 */
public class AliWeiboAnalysisResult extends SearchResult {
    /**
     * A primitive long, so "no id" and an id of zero both read as 0.
     */
    private long weiboId;
    private String weiboUrl;
    private String uid;
    private String screenName;
    private String content;
    /**
     * Kept as fastjson JSONObject trees, so the nested keys are not typed or checked here.
     */
    private JSONObject uInfo;
    private JSONObject wInfo;
    private JSONObject data;
    /**
     * A Long, unlike weiboId, so an absent total stays null instead of turning into 0.
     */
    private Long totalFollows;
    private String simpleReport;
    private String detailReport;
    /**
     * The three timestamps are stored as strings exactly as received; no date parsing happens in
     * this class.
     */
    private String pubTime;
    private String createdAt;
    private String updatedAt;
    /**
     * Chart data is a plain string, unlike the data section, which is held as a JSONObject.
     */
    private String graphData;

    public long getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(long weiboId) {
        this.weiboId = weiboId;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    public void setWeiboUrl(String weiboUrl) {
        this.weiboUrl = weiboUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The lower-case u after get matters: by the JavaBeans rule, getuInfo maps to the property
     * uInfo, while getUInfo would map to UInfo, because names whose first two letters are capitals
     * keep their case; this decides the key that bean-based JSON mappers use.
     */
    public JSONObject getuInfo() {
        return uInfo;
    }

    public void setuInfo(JSONObject uInfo) {
        this.uInfo = uInfo;
    }

    /**
     * The same naming rule as getuInfo applies, so this getter maps to the property wInfo.
     */
    public JSONObject getwInfo() {
        return wInfo;
    }

    public void setwInfo(JSONObject wInfo) {
        this.wInfo = wInfo;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public Long getTotalFollows() {
        return totalFollows;
    }

    public void setTotalFollows(Long totalFollows) {
        this.totalFollows = totalFollows;
    }

    public String getSimpleReport() {
        return simpleReport;
    }

    public void setSimpleReport(String simpleReport) {
        this.simpleReport = simpleReport;
    }

    public String getDetailReport() {
        return detailReport;
    }

    public void setDetailReport(String detailReport) {
        this.detailReport = detailReport;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getGraphData() {
        return graphData;
    }

    public void setGraphData(String graphData) {
        this.graphData = graphData;
    }
}
