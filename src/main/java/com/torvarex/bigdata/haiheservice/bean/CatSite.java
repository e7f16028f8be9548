/*
 * Describes one site of a media category: its spider topic, category name, source id and display
 * name. The class is serializable and drops null members from JSON output.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Site of the category media library. spiderTopicId -1 stands for all sites.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CatSite implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Integer wrappers leave unset ids as null, and because of NON_NULL those members are then
     * left out of the JSON.
     */
    private Integer spiderTopicId;
    private String category;
    private Integer sourceId;
    private String name;

    public Integer getSpiderTopicId() {
        return spiderTopicId;
    }

    public void setSpiderTopicId(Integer spiderTopicId) {
        this.spiderTopicId = spiderTopicId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
