// Stands in for the Kelude feedback model (one record of the Ali data service's search), which no public registry serves.
package com.taobao.kelude.aps.feedback.model;

import java.util.Date;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApsFeedback {
    private Long id;
    private Long clusterId;
    private String cluster;
    private String urlMD5;
    private String subject;
    private String description;
    private String refererUrl;
    private String tbNickname;
    private String crawlerKeywords;
    private String country;
    private Long pointsCount;
    private Integer emotionScore;
    private Integer emotionTendency;
    private Date pubTime;
    private Integer monitorTopicId;
    private Integer sourceId;
    private Map<String, String> cfs;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public String getUrlMD5() {
        return urlMD5;
    }

    public void setUrlMD5(String urlMD5) {
        this.urlMD5 = urlMD5;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    public String getTbNickname() {
        return tbNickname;
    }

    public void setTbNickname(String tbNickname) {
        this.tbNickname = tbNickname;
    }

    public String getCrawlerKeywords() {
        return crawlerKeywords;
    }

    public void setCrawlerKeywords(String crawlerKeywords) {
        this.crawlerKeywords = crawlerKeywords;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Long getPointsCount() {
        return pointsCount;
    }

    public void setPointsCount(Long pointsCount) {
        this.pointsCount = pointsCount;
    }

    public Integer getEmotionScore() {
        return emotionScore;
    }

    public void setEmotionScore(Integer emotionScore) {
        this.emotionScore = emotionScore;
    }

    public Integer getEmotionTendency() {
        return emotionTendency;
    }

    public void setEmotionTendency(Integer emotionTendency) {
        this.emotionTendency = emotionTendency;
    }

    public Date getPubTime() {
        return pubTime;
    }

    public void setPubTime(Date pubTime) {
        this.pubTime = pubTime;
    }

    public Integer getMonitorTopicId() {
        return monitorTopicId;
    }

    public void setMonitorTopicId(Integer monitorTopicId) {
        this.monitorTopicId = monitorTopicId;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Map<String, String> getCfs() {
        return cfs;
    }

    public void setCfs(Map<String, String> cfs) {
        this.cfs = cfs;
    }
}
