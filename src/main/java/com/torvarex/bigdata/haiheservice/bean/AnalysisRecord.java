/*
 * Data holder for one analysed record: the post content, author display data, engagement counts
 * and bookkeeping fields such as owner, deadline and status. Jackson writes only the public-facing
 * fields, because ownerId, deadline, relaId, status and resultId are marked ignored and null
 * references are omitted. Getters and setters are plain field access with no validation.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.torvarex.bigdata.haiheservice.jackson.serialize.CustomDateSerializer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;

/**
 * 用户分析的记录
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class AnalysisRecord {
    /**
     * Primitive counters default to 0 and are always written, because NON_NULL drops only null
     * references.
     */
    private long comments;
    private String content;
    /**
     * createAt goes through CustomDateSerializer, whereas modifyTime below uses whatever date
     * handling the configured ObjectMapper applies.
     */
    @JsonSerialize(using = CustomDateSerializer.class)
    private Date createAt;
    private long forwards;
    private String headType;
    private long id;
    @JsonIgnore
    private long ownerId;
    private String profileImageURL;
    private String screenName;
    private String source;
    private long thumbs;
    private String uid;
    private String url;
    /**
     * Holds the Type from AnalysisTask, which Jackson by default writes as its constant name, such
     * as WEI_BO, and not as its int value.
     */
    private AnalysisTask.Type type;
    /**
     * Ignored fields are neither written nor read by Jackson, so they must be filled in code and
     * never come from request JSON.
     */
    @JsonIgnore
    private Date deadline;
    @JsonIgnore
    private long relaId;
    /**
     * This is an int, not the AnalysisTask.Status enum, so this class does not enforce any mapping
     * between the two.
     */
    @JsonIgnore
    private int status;
    private Date modifyTime;
    /**
     * reads is an int while the other counters are long, so values above 2147483647 cannot be
     * stored here.
     */
    private int reads;
    @JsonIgnore
    private long resultId;

    public int getReads() {
        return reads;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public AnalysisTask.Type getType() {
        return type;
    }

    public void setType(AnalysisTask.Type type) {
        this.type = type;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public long getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public long getForwards() {
        return forwards;
    }

    public String getHeadType() {
        return headType;
    }

    public long getId() {
        return id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getSource() {
        return source;
    }

    public long getThumbs() {
        return thumbs;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public void setForwards(long forwards) {
        this.forwards = forwards;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    /**
     * id is a primitive long, so an unset record reports 0 and the field is never omitted from the
     * output.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setThumbs(long thumbs) {
        this.thumbs = thumbs;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public long getRelaId() {
        return relaId;
    }

    public void setRelaId(long relaId) {
        this.relaId = relaId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
