package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;

/**
 * A point of a time series: bucket start in epoch milliseconds and its value.
 */
public class Trend implements Serializable {
    private static final long serialVersionUID = 1L;

    private long time;
    private long value;

    public Trend() {
    }

    public Trend(long time, long value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
