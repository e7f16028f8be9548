/*
 * Groups four time series for one topic cluster, each a list of Trend points: hot value, media
 * cover, emotion value and document count. Jackson leaves out null series and the cluster string,
 * and takes each key from its getter, such as hot_value, so a caller can fill only the series it
 * needs.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotTopicTrend {
    @JsonIgnore
    private String cluster;
    private Long clusterId;
    /**
     * These four lists have package-private access, so code in this package can read or assign
     * them directly, bypassing the getters and setters.
     */
    List<Trend> hot_value;
    List<Trend> media_cover;
    List<Trend> emotion_value;
    List<Trend> doc_value;

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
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
}
