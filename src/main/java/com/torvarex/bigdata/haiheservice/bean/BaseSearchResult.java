/*
 * Extends SearchResult with a single library SearchResult, which is named in full to avoid the
 * local superclass name, and unknown JSON properties are skipped when reading.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseSearchResult extends SearchResult {
    private com.taobao.kelude.aps.feedback.model.SearchResult data;

    public com.taobao.kelude.aps.feedback.model.SearchResult getData() {
        return data;
    }

    public void setData(com.taobao.kelude.aps.feedback.model.SearchResult data) {
        this.data = data;
    }


}
