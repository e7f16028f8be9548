/*
 * Search response whose data is a list of ApsFacetField facets; Jackson skips unknown JSON
 * properties when reading it instead of failing.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.taobao.kelude.aps.feedback.model.ApsFacetField;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FacetSearchResult extends SearchResult {
    private List<ApsFacetField> data;

    public List<ApsFacetField> getData() {
        return data;
    }

    public void setData(List<ApsFacetField> data) {
        this.data = data;
    }
}
