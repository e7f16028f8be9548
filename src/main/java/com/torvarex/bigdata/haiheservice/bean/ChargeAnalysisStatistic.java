/*
 * Data holder for per-indicator counts, with one long for each analysis or headline kind. Every
 * field is a primitive long, so an indicator that was never set reads as 0. The setters overwrite
 * the stored value and do not add to it, which leaves any summing to the caller.
 */
package com.torvarex.bigdata.haiheservice.bean;

/**
 * 指标统计
 */
public class ChargeAnalysisStatistic {
    /**
     * 01数据分析(舆情分析)
     */
    private long ycAnalysis;
    /**
     * 02微信指数
     */
    private long weixiIndexAnalysis;
    /**
     * 03微博分析
     */
    private long weiboAnalysis;
    /**
     * 04微博指数
     */
    private long weiboIndexAnalysis;
    /**
     * 05播报分析
     */
    private long webIndexAnalysis;
    /**
     * 视图/地域头条
     */
    private long regionHeadline;
    /**
     * 媒体类别头条
     */
    private long mediaCatHeadline;
    /**
     * 新闻专题
     */
    private long newsSub;
    /**
     * 新闻定制
     */
    private long newsCustom;

    /**
     * The getters are ordered by name, not by the numbered order of the fields above.
     */
    public long getMediaCatHeadline() {
        return mediaCatHeadline;
    }

    public long getNewsCustom() {
        return newsCustom;
    }

    public long getNewsSub() {
        return newsSub;
    }

    public long getRegionHeadline() {
        return regionHeadline;
    }

    public long getWebIndexAnalysis() {
        return webIndexAnalysis;
    }

    public long getWeiboAnalysis() {
        return weiboAnalysis;
    }

    public long getWeiboIndexAnalysis() {
        return weiboIndexAnalysis;
    }

    public long getWeixiIndexAnalysis() {
        return weixiIndexAnalysis;
    }

    public long getYcAnalysis() {
        return ycAnalysis;
    }

    /**
     * Each setter replaces the stored count outright, and a negative number is accepted as is.
     */
    public void setMediaCatHeadline(long mediaCatHeadline) {
        this.mediaCatHeadline = mediaCatHeadline;
    }

    public void setNewsCustom(long newsCustom) {
        this.newsCustom = newsCustom;
    }

    public void setNewsSub(long newsSub) {
        this.newsSub = newsSub;
    }

    public void setRegionHeadline(long regionHeadline) {
        this.regionHeadline = regionHeadline;
    }

    public void setWebIndexAnalysis(long webIndexAnalysis) {
        this.webIndexAnalysis = webIndexAnalysis;
    }

    public void setWeiboAnalysis(long weiboAnalysis) {
        this.weiboAnalysis = weiboAnalysis;
    }

    public void setWeiboIndexAnalysis(long weiboIndexAnalysis) {
        this.weiboIndexAnalysis = weiboIndexAnalysis;
    }

    public void setWeixiIndexAnalysis(long weixiIndexAnalysis) {
        this.weixiIndexAnalysis = weixiIndexAnalysis;
    }

    /**
     * No field is derived from another, so setting one never changes the rest.
     */
    public void setYcAnalysis(long ycAnalysis) {
        this.ycAnalysis = ycAnalysis;
    }
}
