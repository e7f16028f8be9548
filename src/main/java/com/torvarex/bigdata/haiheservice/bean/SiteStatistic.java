/*
 * Describes one crawler site: source id, name, tags and type, plus its total news count and
 * today's count.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;

/**
 * A subscribed crawler site with its news totals. sourceType is the site category.
 */
public class SiteStatistic implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An Integer, so a site without a source id keeps null.
     */
    private Integer sourceId;
    private String name;
    private String tags;
    /**
     * Both totals are primitive longs and read 0 when unset, so a site with no news and a site
     * whose counts were never filled look the same.
     */
    private long total;
    private long todayTotal;
    /**
     * An Integer, so an unknown category stays null.
     */
    private Integer sourceType;

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTodayTotal() {
        return todayTotal;
    }

    public void setTodayTotal(long todayTotal) {
        this.todayTotal = todayTotal;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}
