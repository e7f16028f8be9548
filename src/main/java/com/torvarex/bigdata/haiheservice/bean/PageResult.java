/*
 * Search result whose data field is a PagedResult of M; unknown JSON properties are skipped when
 * it is read.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.taobao.kelude.common.PagedResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PageResult<M> extends SearchResult {
    private PagedResult<M> data;

    public PagedResult<M> getData() {
        return data;
    }

    public void setData(PagedResult<M> data) {
        this.data = data;
    }
}
