/*
 * Describes one filter bucket for EsTermBucketAgg: the field to search, the phrase values any of
 * which may match, and the aggName under which its count is reported.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import java.io.Serializable;
import java.util.List;

public class TermAggBucket implements Serializable {
    private static final long serialVersionUID = -4359709211352400087L;
    private final List<String> value;
    private final String field;
    private final String aggName;

    public String getAggName() {
        return aggName;
    }

    public String getField() {
        return field;
    }

    public TermAggBucket(List<String> value, String field, String aggName) {
        // The list is stored as passed, not copied.
        this.value = value;
        this.field = field;
        this.aggName = aggName;
    }

    public List<String> getValue() {
        return value;
    }
}
