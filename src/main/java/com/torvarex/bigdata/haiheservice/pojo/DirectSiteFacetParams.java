/*
 * Holds the source id for a direct-site facet query; @NotEmpty fails validation when it is null or
 * empty.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import org.hibernate.validator.constraints.NotEmpty;

public class DirectSiteFacetParams {

    @NotEmpty
    private String sourceId;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

}
