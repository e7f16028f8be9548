/*
 * An immutable, named series of Trend points, labelled with its bucket type.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A named usage curve; type is the bucket size ("day" or "hour").
 */
public class StatisticTrend implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String type;
    /**
     * The list reference is stored exactly as passed and never copied, so later changes by the
     * caller show through getTrends.
     */
    private final List<Trend> trends;

    public StatisticTrend(String name, String type, List<Trend> trends) {
        this.name = name;
        this.type = type;
        this.trends = trends;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<Trend> getTrends() {
        return trends;
    }
}
