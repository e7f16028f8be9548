/*
 * Serializable holder for one aggregation's name, bucket values, counts, metrics and per-bucket
 * maps, filled and read only through setters and getters.
 */
package com.torvarex.bigdata.haiheservice.es.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One aggregation result. values, counts and metrics are index-aligned per bucket; grouped
 * results put the per-bucket sub-counts in mapList, aligned with values.
 */
public class EsApsFacetField implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields are unchanged; it
     * differs from EsApsSearchField's only in the last digit.
     */
    private static final long serialVersionUID = -4359709211352400085L;

    private String name;
    private List<String> values;
    private List<Long> counts;
    private List<Long> metrics;
    /**
     * Nothing checks that values, counts, metrics and mapList have equal sizes; the code that
     * fills them must keep the index alignment.
     */
    private List<Map<String, Long>> mapList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<Long> getCounts() {
        return counts;
    }

    public void setCounts(List<Long> counts) {
        this.counts = counts;
    }

    public List<Long> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<Long> metrics) {
        this.metrics = metrics;
    }

    public List<Map<String, Long>> getMapList() {
        return mapList;
    }

    public void setMapList(List<Map<String, Long>> mapList) {
        this.mapList = mapList;
    }
}
