// Stands in for the Kelude feedback model (records of the Ali data service's search), which no public registry serves.
package com.taobao.kelude.aps.feedback.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResult {
    private List<ApsFeedback> records;

    public List<ApsFeedback> getRecords() {
        return records;
    }

    public void setRecords(List<ApsFeedback> records) {
        this.records = records;
    }
}
