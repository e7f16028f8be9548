/*
 * Search result carrying a single payload of type M; unknown JSON properties are ignored when it
 * is read.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleResult<M> extends SearchResult{
    private M data;

    public M getData() {
        return data;
    }
    public void setData(M data) {
        this.data = data;
    }
}
