/*
 * Carries the analysis of one article identified by url: title, source, creation time and
 * deadline, engagement counters, a raw JSON section and a one-sentence outline. It does not extend
 * SearchResult, so it has no success flag or message of its own.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * Analysis of an original (non-weibo) article: counters, repost data and a summary sentence.
 */
public class AliYCAnalysisResult {
    private String url;
    private String title;
    private String source;
    /**
     * These are java.util.Date values, unlike the string timestamps of the weibo result, so any
     * formatting is left to the serializer.
     */
    private Date createAt;
    private Date deadline;
    /**
     * The counters are primitives that default to 0, so a missing count cannot be told apart from
     * a real zero.
     */
    private long reads;
    private long comments;
    private long thumbs;
    /**
     * An int, where the other counters are long.
     */
    private int forwards;
    /**
     * Holds the raw JSON tree without a schema, so its keys are not checked here.
     */
    private JSONObject data;
    private String outline;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public long getReads() {
        return reads;
    }

    public void setReads(long reads) {
        this.reads = reads;
    }

    public long getComments() {
        return comments;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public long getThumbs() {
        return thumbs;
    }

    public void setThumbs(long thumbs) {
        this.thumbs = thumbs;
    }

    public int getForwards() {
        return forwards;
    }

    public void setForwards(int forwards) {
        this.forwards = forwards;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }
}
