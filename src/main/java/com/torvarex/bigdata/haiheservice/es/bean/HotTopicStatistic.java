/*
 * Describes one hot topic: its cluster label, document count, four Trend series and the news
 * records in it. Fields start null and the class-level NON_NULL rule omits any that were never
 * set, so a caller can fill only the series a view needs and the JSON carries just those.
 */
package com.torvarex.bigdata.haiheservice.es.bean;

import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotTopicStatistic implements Serializable {
    private static final long serialVersionUID = -4359709211352400084L;

    String cluster;
    /**
     * Boxed Long, unlike the primitive totals in HotEventStatistic, so an unset count is left out
     * rather than written as 0.
     */
    Long doc_count;
    List<Trend> hot_value;
    List<Trend> media_cover;
    List<Trend> emotion_value;
    List<Trend> doc_value;
    /**
     * Holds raw search records as EsApsSearchField rather than converted news beans, so the JSON
     * exposes that type's own properties.
     */
    List<EsApsSearchField> news ;

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public Long getDoc_count() {
        return doc_count;
    }

    public void setDoc_count(Long doc_count) {
        this.doc_count = doc_count;
    }

    public List<Trend> getHot_value() {
        return hot_value;
    }

    public void setHot_value(List<Trend> hot_value) {
        this.hot_value = hot_value;
    }

    public List<Trend> getMedia_cover() {
        return media_cover;
    }

    public void setMedia_cover(List<Trend> media_cover) {
        this.media_cover = media_cover;
    }

    public List<Trend> getEmotion_value() {
        return emotion_value;
    }

    public void setEmotion_value(List<Trend> emotion_value) {
        this.emotion_value = emotion_value;
    }

    public List<Trend> getDoc_value() {
        return doc_value;
    }

    public void setDoc_value(List<Trend> doc_value) {
        this.doc_value = doc_value;
    }


    public List<EsApsSearchField> getNews() {
        return news;
    }

    public void setNews(List<EsApsSearchField> news) {
        this.news = news;
    }
}
