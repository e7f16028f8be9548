/*
 * Carries the document id of one hot-news item; @NotEmpty fails validation for a null or empty id.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import org.hibernate.validator.constraints.NotEmpty;

public class HotNewsDetailParams {

    @NotEmpty
    private String docId;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
