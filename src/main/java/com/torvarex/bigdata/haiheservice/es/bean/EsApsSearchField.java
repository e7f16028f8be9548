/*
 * Serializable holder for one news document, with each field stored and returned through a plain
 * getter and setter with no conversion, defaults or validation. Text fields are Strings and
 * timestamps are boxed Longs, and pics and summaryKeywordList are the only lists. Any field never
 * set stays null.
 */
package com.torvarex.bigdata.haiheservice.es.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One news document read from the index _source. pubTime, createdAt and newestTime are epoch
 * milliseconds. setShortcut is the description without the "[[+_+]]" and "`n`" markers.
 */
public class EsApsSearchField implements Serializable {
    /**
     * A fixed version id, one apart from EsApsFacetField's, keeps serialized instances readable
     * while the fields are unchanged.
     */
    private static final long serialVersionUID = -4359709211352400086L;

    /**
     * city and country are separate free-text fields; nothing here ties one to the other.
     */
    private String city;
    private String cluster;
    /**
     * clusterId is a Long while monitorTopicId, productId, sourceId and spiderTopicId are
     * Integers, so boxed ids from different fields never compare equal with equals.
     */
    private Long clusterId;
    private String country;
    private String cover;
    /**
     * A single String here, whereas EsFeedbackQuery holds crawlerKeywords as a list of Strings.
     */
    private String crawlerKeywords;
    private Long createdAt;
    private String description;
    /**
     * Kept beside description so the shortened text and the full text are both available; nothing
     * here derives one from the other.
     */
    private String setShortcut;
    /**
     * digest, htmlDescription and description are independent strings; setting one does not update
     * the others.
     */
    private String digest;
    /**
     * emotionScore and emotionTendency are boxed Integers, so null means unset rather than 0.
     */
    private Integer emotionScore;
    private Integer emotionTendency;
    private String htmlDescription;
    private String id;
    /**
     * keywords is one String while summaryKeywordList is a list; the two are not kept in step
     * here.
     */
    private String keywords;
    /**
     * langType and translateSubject are plain Strings; no translation happens in this class.
     */
    private String langType;
    private Integer monitorTopicId;
    /**
     * newestFeedbackId, newestFeedbackSubject and newestTime are set separately, and nothing here
     * keeps them consistent with one another.
     */
    private Long newestFeedbackId;
    private String newestFeedbackSubject;
    /**
     * Epoch milliseconds: 1000 is one second after 1970-01-01T00:00:00Z, so divide by 1000 before
     * using APIs that take seconds.
     */
    private Long newestTime;
    /**
     * parentSource is a String here but a boolean flag in EsFeedbackQuery.
     */
    private String parentSource;
    /**
     * Lists are stored and returned by reference, not copied.
     */
    private List<String> pics;
    /**
     * Boxed Long, so a document with no count reads null, not 0; unboxing it in arithmetic then
     * throws NullPointerException.
     */
    private Long pointsCount;
    private Integer productId;
    private Long pubTime;
    private String refererUrl;
    /**
     * reprint is a String, not a boolean or a count, and its text is passed through unchanged.
     */
    private String reprint;
    private String source;
    private Integer sourceId;
    private Integer spiderTopicId;
    private String subject;
    private List<String> summaryKeywordList;
    /**
     * A single String per document, whereas EsFeedbackQuery holds a tbNicknames list.
     */
    private String tbNickname;
    private String translateSubject;
    /**
     * Stored as given; this class computes no hash.
     */
    private String urlMD5;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCrawlerKeywords() {
        return crawlerKeywords;
    }

    public void setCrawlerKeywords(String crawlerKeywords) {
        this.crawlerKeywords = crawlerKeywords;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSetShortcut() {
        return setShortcut;
    }

    public void setSetShortcut(String setShortcut) {
        this.setShortcut = setShortcut;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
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

    public String getHtmlDescription() {
        return htmlDescription;
    }

    public void setHtmlDescription(String htmlDescription) {
        this.htmlDescription = htmlDescription;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    public Integer getMonitorTopicId() {
        return monitorTopicId;
    }

    public void setMonitorTopicId(Integer monitorTopicId) {
        this.monitorTopicId = monitorTopicId;
    }

    public Long getNewestFeedbackId() {
        return newestFeedbackId;
    }

    public void setNewestFeedbackId(Long newestFeedbackId) {
        this.newestFeedbackId = newestFeedbackId;
    }

    public String getNewestFeedbackSubject() {
        return newestFeedbackSubject;
    }

    public void setNewestFeedbackSubject(String newestFeedbackSubject) {
        this.newestFeedbackSubject = newestFeedbackSubject;
    }

    public Long getNewestTime() {
        return newestTime;
    }

    public void setNewestTime(Long newestTime) {
        this.newestTime = newestTime;
    }

    public String getParentSource() {
        return parentSource;
    }

    public void setParentSource(String parentSource) {
        this.parentSource = parentSource;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public Long getPointsCount() {
        return pointsCount;
    }

    public void setPointsCount(Long pointsCount) {
        this.pointsCount = pointsCount;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Long getPubTime() {
        return pubTime;
    }

    public void setPubTime(Long pubTime) {
        this.pubTime = pubTime;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    public String getReprint() {
        return reprint;
    }

    public void setReprint(String reprint) {
        this.reprint = reprint;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getSpiderTopicId() {
        return spiderTopicId;
    }

    public void setSpiderTopicId(Integer spiderTopicId) {
        this.spiderTopicId = spiderTopicId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<String> getSummaryKeywordList() {
        return summaryKeywordList;
    }

    public void setSummaryKeywordList(List<String> summaryKeywordList) {
        this.summaryKeywordList = summaryKeywordList;
    }

    public String getTbNickname() {
        return tbNickname;
    }

    public void setTbNickname(String tbNickname) {
        this.tbNickname = tbNickname;
    }

    public String getTranslateSubject() {
        return translateSubject;
    }

    public void setTranslateSubject(String translateSubject) {
        this.translateSubject = translateSubject;
    }

    public String getUrlMD5() {
        return urlMD5;
    }

    public void setUrlMD5(String urlMD5) {
        this.urlMD5 = urlMD5;
    }
}
