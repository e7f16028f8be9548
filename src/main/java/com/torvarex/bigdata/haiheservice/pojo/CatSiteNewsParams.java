/*
 * HotParams with a required spider topic id and an optional toIndex for category-site news
 * queries; Jackson leaves out the five listed inherited properties when reading and writing JSON.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.constraints.NotNull;

@JsonIgnoreProperties({"mediaCat", "crawlerKey", "facetField", "topic", "docId"})
public class CatSiteNewsParams extends HotParams {

    // Bean validation rejects a request whose id is null.
    @NotNull
    private Integer spiderTopicId;
    private Integer toIndex;

    public Integer getToIndex() {
        return toIndex;
    }

    public void setToIndex(Integer toIndex) {
        this.toIndex = toIndex;
    }

    public Integer getSpiderTopicId() {
        return spiderTopicId;
    }

    public void setSpiderTopicId(Integer spiderTopicId) {
        this.spiderTopicId = spiderTopicId;
    }

}
