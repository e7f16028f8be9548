// Stands in for the Kelude feedback model (one facet of the Ali data service's search), which no public registry serves.
package com.taobao.kelude.aps.feedback.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApsFacetField {
    private List<String> values;
    private List<Long> counts;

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
}
