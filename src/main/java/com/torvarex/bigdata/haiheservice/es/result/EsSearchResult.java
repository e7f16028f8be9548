/*
 * Holds the list of mapped search records that paged results carry as their payload.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.es.bean.EsApsSearchField;

import java.util.List;

public class EsSearchResult {
    private List<EsApsSearchField> records;

    public List<EsApsSearchField> getRecords() {
        return records;
    }

    public void setRecords(List<EsApsSearchField> records) {
        this.records = records;
    }
}
