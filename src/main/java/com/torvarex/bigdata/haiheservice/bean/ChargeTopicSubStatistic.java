/*
 * Data holder for four consumption counts, by region, media category, monitored site and
 * user-defined, each a long that defaults to 0 and has a plain getter and setter.
 */
package com.torvarex.bigdata.haiheservice.bean;

/**
 * 各配额统计数据
 */
public class ChargeTopicSubStatistic {
    /**
     * 地域头条消耗数
     */
    private long region;
    /**
     * 媒体类别头条消耗数
     */
    private long mediaCat;
    /**
     * 监测站点消耗数
     */
    private long monitorSite;
    /**
     * 用户自定义
     */
    private long userDefine;

    public long getMediaCat() {
        return mediaCat;
    }

    public long getMonitorSite() {
        return monitorSite;
    }

    public long getRegion() {
        return region;
    }

    public long getUserDefine() {
        return userDefine;
    }

    /**
     * The setters overwrite the counts and do not add to them, and nothing checks for negative
     * values.
     */
    public void setMediaCat(long mediaCat) {
        this.mediaCat = mediaCat;
    }

    public void setMonitorSite(long monitorSite) {
        this.monitorSite = monitorSite;
    }

    public void setRegion(long region) {
        this.region = region;
    }

    public void setUserDefine(long userDefine) {
        this.userDefine = userDefine;
    }
}
