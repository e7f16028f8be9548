/*
 * Bean for a hot topic cluster: title, document count, hot value, emotion score, media cover,
 * description and publish time. Jackson keeps cluster and pubTimeEnd out of its output. Equality
 * and hashing use only clusterId, so two topics with the same clusterId merge into one entry in a
 * set or as a map key.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class HotTopic implements Serializable {
    private static final long serialVersionUID = -4359709211352400086L;
    @JsonIgnore
    private String cluster;
    private String title;
    private Long clusterId;
    private Long docValue;
    private Long hotValue;
    private Long emotionScore;
    private Long mediaCover;
    private String description;
    private String pubTime;
    @JsonIgnore
    private String pubTimeEnd;

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }

    public Long getDocValue() {
        return docValue;
    }

    public void setDocValue(Long docValue) {
        this.docValue = docValue;
    }

    public Long getHotValue() {
        return hotValue;
    }

    public void setHotValue(Long hotValue) {
        this.hotValue = hotValue;
    }

    public Long getEmotionScore() {
        return emotionScore;
    }

    public void setEmotionScore(Long emotionScore) {
        this.emotionScore = emotionScore;
    }

    public Long getMediaCover() {
        return mediaCover;
    }

    public void setMediaCover(Long mediaCover) {
        this.mediaCover = mediaCover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getPubTimeEnd() {
        return pubTimeEnd;
    }

    public void setPubTimeEnd(String pubTimeEnd) {
        this.pubTimeEnd = pubTimeEnd;
    }
    @Override
    public int hashCode() {
        // A null clusterId throws NullPointerException here, so any topic put into a hash-based
        // collection needs clusterId set first.
        return this.clusterId.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        // Long.compareTo returns 0 only for the same numeric id; obj must be a non-null HotTopic
        // with a clusterId, or the cast or the call throws.
        HotTopic hotTopic = (HotTopic)obj;
        return hotTopic.clusterId.compareTo(this.clusterId)==0;
    }
}
