/*
 * Models one article as a plain bean with a getter and setter per field and a natural order by
 * publish_time. Jackson drops every field marked @JsonIgnore, so its JSON carries only title,
 * publish_time, emotion_value, hot_index, source_site_name, link and description. Gson does not
 * read Jackson annotations, so it still maps those hidden fields, and it reads the JSON key
 * "abstract" into description. Sorting a list of these by natural order puts the newest article
 * first.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一篇文章。
 */
public class DocsResult implements Comparable<DocsResult> {

    private String title;
    private Long publish_time;
    private Long emotion_value;
    private String hot_index;
    @JsonIgnore
    private String risk_level;
    @JsonIgnore
    private String location_type_id;
    @JsonIgnore
    private String content_type_id;
    @JsonIgnore
    private List<Long> keyword_ids;
    @JsonIgnore
    private String tags;
    private String source_site_name;
    private String link;
    @JsonIgnore
    private Long doc_id;
    @JsonIgnore
    private Long reads_num;
    @JsonIgnore
    private Long likes_num;
    @JsonIgnore
    private Long repost_num;
    @JsonIgnore
    private Long unlikes_num;
    @JsonIgnore
    private Long comment_num;
    @JsonIgnore
    private Boolean is_valid;
    /**
     * Gson maps the JSON key "abstract" here, since abstract is a Java keyword and cannot name a
     * field; Jackson has no such mapping and names the property description after its getter.
     */
    @SerializedName("abstract")
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Long publish_time) {
        this.publish_time = publish_time;
    }

    public Long getEmotion_value() {
        return emotion_value;
    }

    public void setEmotion_value(Long emotion_value) {
        this.emotion_value = emotion_value;
    }

    public String getHot_index() {
        return hot_index;
    }

    public void setHot_index(String hot_index) {
        this.hot_index = hot_index;
    }

    public String getRisk_level() {
        return risk_level;
    }

    public void setRisk_level(String risk_level) {
        this.risk_level = risk_level;
    }

    public String getLocation_type_id() {
        return location_type_id;
    }

    public void setLocation_type_id(String location_type_id) {
        this.location_type_id = location_type_id;
    }

    public String getContent_type_id() {
        return content_type_id;
    }

    public void setContent_type_id(String content_type_id) {
        this.content_type_id = content_type_id;
    }

    public List<Long> getKeyword_ids() {
        return keyword_ids;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getKeyword_ids.
     */
    public void setKeyword_ids(List<Long> keyword_ids) {
        this.keyword_ids = keyword_ids;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSource_site_name() {
        return source_site_name;
    }

    public void setSource_site_name(String source_site_name) {
        this.source_site_name = source_site_name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(Long doc_id) {
        this.doc_id = doc_id;
    }

    public Long getReads_num() {
        return reads_num;
    }

    public void setReads_num(Long reads_num) {
        this.reads_num = reads_num;
    }

    public Long getLikes_num() {
        return likes_num;
    }

    public void setLikes_num(Long likes_num) {
        this.likes_num = likes_num;
    }

    public Long getRepost_num() {
        return repost_num;
    }

    public void setRepost_num(Long repost_num) {
        this.repost_num = repost_num;
    }

    public Long getUnlikes_num() {
        return unlikes_num;
    }

    public void setUnlikes_num(Long unlikes_num) {
        this.unlikes_num = unlikes_num;
    }

    public Long getComment_num() {
        return comment_num;
    }

    public void setComment_num(Long comment_num) {
        this.comment_num = comment_num;
    }

    public Boolean getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(Boolean is_valid) {
        this.is_valid = is_valid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sorts newest first: a later publish_time comes before an earlier one, and two documents with
     * the same time compare as 0. publish_time must be non-null on both objects, or unboxing throws
     * NullPointerException.
     */
    @Override
    public int compareTo(DocsResult o) {
        // For example, with this at 2000 and o at 1000 the second branch returns -1, so this sorts
        // first; comparing with < and > cannot overflow the way subtracting two longs could.
        if (this.publish_time < o.publish_time) {
            return 1;
        } else if (this.publish_time > o.publish_time) {
            return -1;
        } else {
            return 0;
        }
    }
}
