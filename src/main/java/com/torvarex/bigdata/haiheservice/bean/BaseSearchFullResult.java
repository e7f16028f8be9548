/*
 * Extends SearchResult with a paged list of the library's SearchResult, which is named in full to
 * avoid a clash with the local superclass, and unknown JSON properties are skipped when reading.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.taobao.kelude.common.PagedResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseSearchFullResult extends SearchResult {
    private PagedResult<com.taobao.kelude.aps.feedback.model.SearchResult> data;

    public PagedResult<com.taobao.kelude.aps.feedback.model.SearchResult> getData() {
        return data;
    }

    public void setData(PagedResult<com.taobao.kelude.aps.feedback.model.SearchResult> data) {
        this.data = data;
    }
}
