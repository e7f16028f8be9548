// Stands in for the Kelude feedback model (the query sent to the Ali data service's search), which no public registry serves.
package com.taobao.kelude.aps.feedback.model;

import java.util.List;

public class FeedbackQuery {
    private Long id;
    private Integer productId;
    private List<Integer> productIds;
    private Integer monitorTopicId;
    private List<Integer> spiderTopicIds;
    private List<Integer> sourceIds;
    private List<String> tbNicknames;
    private String crawlerKeywords;
    private List<String> summaryKeywords;
    private String description;
    private String contentNotContains;
    private String cluster;
    private Long clusterId;
    private Integer clusterFlag;
    private Integer emotionTendency;
    private String pubTimeBegin;
    private String pubTimeEnd;
    private List<String> sortingMethods;
    private List<String> facetFields;
    private Integer wordCut;
    private Integer pageIndex;
    private Integer pageSize;
    private String tsearchQueryString;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public List<Integer> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<Integer> productIds) {
        this.productIds = productIds;
    }

    public Integer getMonitorTopicId() {
        return monitorTopicId;
    }

    public void setMonitorTopicId(Integer monitorTopicId) {
        this.monitorTopicId = monitorTopicId;
    }

    public List<Integer> getSpiderTopicIds() {
        return spiderTopicIds;
    }

    public void setSpiderTopicIds(List<Integer> spiderTopicIds) {
        this.spiderTopicIds = spiderTopicIds;
    }

    public List<Integer> getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(List<Integer> sourceIds) {
        this.sourceIds = sourceIds;
    }

    public List<String> getTbNicknames() {
        return tbNicknames;
    }

    public void setTbNicknames(List<String> tbNicknames) {
        this.tbNicknames = tbNicknames;
    }

    public String getCrawlerKeywords() {
        return crawlerKeywords;
    }

    public void setCrawlerKeywords(String crawlerKeywords) {
        this.crawlerKeywords = crawlerKeywords;
    }

    public List<String> getSummaryKeywords() {
        return summaryKeywords;
    }

    public void setSummaryKeywords(List<String> summaryKeywords) {
        this.summaryKeywords = summaryKeywords;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentNotContains() {
        return contentNotContains;
    }

    public void setContentNotContains(String contentNotContains) {
        this.contentNotContains = contentNotContains;
    }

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

    public Integer getClusterFlag() {
        return clusterFlag;
    }

    public void setClusterFlag(Integer clusterFlag) {
        this.clusterFlag = clusterFlag;
    }

    public Integer getEmotionTendency() {
        return emotionTendency;
    }

    public void setEmotionTendency(Integer emotionTendency) {
        this.emotionTendency = emotionTendency;
    }

    public String getPubTimeBegin() {
        return pubTimeBegin;
    }

    public void setPubTimeBegin(String pubTimeBegin) {
        this.pubTimeBegin = pubTimeBegin;
    }

    public String getPubTimeEnd() {
        return pubTimeEnd;
    }

    public void setPubTimeEnd(String pubTimeEnd) {
        this.pubTimeEnd = pubTimeEnd;
    }

    public List<String> getSortingMethods() {
        return sortingMethods;
    }

    public void setSortingMethods(List<String> sortingMethods) {
        this.sortingMethods = sortingMethods;
    }

    public List<String> getFacetFields() {
        return facetFields;
    }

    public void setFacetFields(List<String> facetFields) {
        this.facetFields = facetFields;
    }

    public Integer getWordCut() {
        return wordCut;
    }

    public void setWordCut(Integer wordCut) {
        this.wordCut = wordCut;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getTsearchQueryString() {
        return tsearchQueryString;
    }
}
