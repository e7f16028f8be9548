/*
 * Data holder for one quota record: a type label, the publish, export and total amounts, and a
 * time value, each with a plain getter and setter.
 */
package com.torvarex.bigdata.haiheservice.bean;

/**
 * 首页收费表
 * 总配额，总消耗，日配额数据
 */
public class ChargeDataStatistic {

    /**
     * type is the only reference field and stays null until it is set, while the longs default to
     * 0.
     */
    private String type;
    /**
     * 本次充值(潮流模块)
     */
    private long publishVlaue;
    /**
     * 导出额
     */

    private long exportValue;
    /**
     * 本次总配额
     */
    private long sumValue;
    /**
     * 充值日期
     */
    private long time;

    public long getExportValue() {
        return exportValue;
    }

    public void setExportValue(long exportValue) {
        this.exportValue = exportValue;
    }

    public long getPublishVlaue() {
        return publishVlaue;
    }

    public void setPublishVlaue(long publishVlaue) {
        this.publishVlaue = publishVlaue;
    }

    public long getSumValue() {
        return sumValue;
    }

    public void setSumValue(long sumValue) {
        this.sumValue = sumValue;
    }

    public long getTime() {
        return time;
    }

    /**
     * No unit is enforced for time, which is stored exactly as given.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
