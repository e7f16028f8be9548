/*
 * Records how much news one owner used in a subscription period, given by start and end dates,
 * together with a type label.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.Date;

/**
 * Row of t_charge_news: the news usage of one owner over a subscription period.
 */
public class ChargeNewsStatistic {
    private long ownerId;
    private Date subStartTime;
    private Date subEndTime;
    /**
     * A primitive long, so an owner with no recorded usage reads 0 rather than null.
     */
    private long value;
    private String type;

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public Date getSubStartTime() {
        return subStartTime;
    }

    public void setSubStartTime(Date subStartTime) {
        this.subStartTime = subStartTime;
    }

    public Date getSubEndTime() {
        return subEndTime;
    }

    public void setSubEndTime(Date subEndTime) {
        this.subEndTime = subEndTime;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
