/*
 * Bean for one news item: author, category, location, cluster id, cover, text in plain, HTML and
 * digest forms, emotion figures, keywords, pictures, timing, source and URL. Jackson omits null
 * fields and the fields marked @JsonIgnore (cluster, createdAt, parentSource, sourceId,
 * spiderTopicId, tbNickName), so those never appear in its JSON. Equality and hashing key on docId
 * alone. Items with the same docId therefore count as duplicates in sets and maps even when their
 * other fields differ.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotNews implements Serializable {
    private static final long serialVersionUID = -4359709211352400090L;
    private String author;
    private String category;
    private String city;
    @JsonIgnore
    private String cluster;
    private Long clusterId;
    private String cover;
    @JsonIgnore
    private Long createdAt;
    private String description;
    /**
     * Held separately from description; setting one leaves the other unchanged.
     */
    private String htmlDescription;
    private String digest;
    private String docId;
    private Integer emotionScore;
    private Integer emotionTendency;
    private String exportTime;
    /**
     * Jackson names this property from getKeywords and setKeywords, giving keywords; a field-based
     * mapper such as Gson would use Keywords instead.
     */
    private List<String> Keywords;
    @JsonIgnore
    private String parentSource;
    private List<String> pics;
    private String pubTime;
    private String shortcut;
    private Long similarity;
    private String source;
    @JsonIgnore
    private Integer sourceId;
    @JsonIgnore
    private Integer spiderTopicId;
    private String src;
    private String reprint;
    @JsonIgnore
    private String tbNickName;
    private String title;
    private Integer type;
    private String url;
    private String user;

    @Override
    public boolean equals(Object obj) {
        // obj must be a non-null HotNews and both docIds must be non-null, or the cast or
        // compareTo throws; two items are equal exactly when their docId strings match.
        HotNews hotNews = (HotNews)obj;
        return hotNews.docId.compareTo(this.docId) == 0;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getCluster() {
        return cluster;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public String getCover() {
        return cover;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getHtmlDescription() {
        return htmlDescription;
    }

    public void setHtmlDescription(String htmlDescription) {
        this.htmlDescription = htmlDescription;
    }

    public String getDigest() {
        return digest;
    }

    public String getDocId() {
        return docId;
    }

    public Integer getEmotionScore() {
        return emotionScore;
    }

    public Integer getEmotionTendency() {
        return emotionTendency;
    }

    public String getExportTime() {
        return exportTime;
    }

    public List<String> getKeywords() {
        return Keywords;
    }

    public String getParentSource() {
        return parentSource;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getShortcut() {
        return shortcut;
    }

    public Long getSimilarity() {
        return similarity;
    }

    public String getSource() {
        return source;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public Integer getSpiderTopicId() {
        return spiderTopicId;
    }

    public String getSrc() {
        return src;
    }

    public String getTbNickName() {
        return tbNickName;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Hashes the same docId that equals compares, which keeps hash-based deduplication
        // consistent; a null docId throws NullPointerException here.
        return this.docId.hashCode();
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setEmotionScore(Integer emotionScore) {
        this.emotionScore = emotionScore;
    }

    public void setEmotionTendency(Integer emotionTendency) {
        this.emotionTendency = emotionTendency;
    }

    public void setExportTime(String exportTime) {
        this.exportTime = exportTime;
    }

    public void setKeywords(List<String> keywords) {
        // Writes the capitalised field; the setter's name, not the field's, decides which JSON key
        // Jackson reads into it.
        Keywords = keywords;
    }

    public void setParentSource(String parentSource) {
        this.parentSource = parentSource;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public void setSimilarity(Long similarity) {
        this.similarity = similarity;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public void setSpiderTopicId(Integer spiderTopicId) {
        this.spiderTopicId = spiderTopicId;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTbNickName(String tbNickName) {
        this.tbNickName = tbNickName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getReprint() {
        return reprint;
    }

    public void setReprint(String reprint) {
        this.reprint = reprint;
    }
}
