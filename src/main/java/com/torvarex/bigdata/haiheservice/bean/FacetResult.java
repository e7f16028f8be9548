/*
 * Carries one facet bucket: a name with its count in value, plus optional figures such as emotion,
 * article and media values, a negative count, and topic, subscription and region ids. Jackson
 * leaves null fields out, so a caller can fill only the figures one view needs. FacetGroupResult
 * builds on it to nest buckets under a parent.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FacetResult implements Serializable{
    private static final long serialVersionUID = -4359709211352400088L;
    private String name;
    private Long value;
    private Long emotionValue;
    private Long articleValue;
    private Long mediaValue;
    private Integer spiderTopicId;
    private Integer subscribe;
    private Integer regionId;
    private Long negative;
    /**
     * Declaring the two-argument constructor removes Java's default one, so this no-arg form is
     * what lets bean and JSON tools create an empty instance and then call setters.
     */
    public FacetResult(){

    }
    /**
     * Sets only name and value; every other field stays null and is left out of the JSON.
     */
    public FacetResult(String name, Long count) {
        this.name = name;
        this.value = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public Integer getSpiderTopicId() {
        return spiderTopicId;
    }

    public void setSpiderTopicId(Integer spiderTopicId) {
        this.spiderTopicId = spiderTopicId;
    }

    public Integer getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public Long getNegative() {
        return negative;
    }

    public void setNegative(Long negative) {
        this.negative = negative;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getEmotionValue() {
        return emotionValue;
    }

    public void setEmotionValue(Long emotionValue) {
        this.emotionValue = emotionValue;
    }

    public Long getArticleValue() {
        return articleValue;
    }

    public void setArticleValue(Long articleValue) {
        this.articleValue = articleValue;
    }

    public Long getMediaValue() {
        return mediaValue;
    }

    public void setMediaValue(Long mediaValue) {
        this.mediaValue = mediaValue;
    }
}
