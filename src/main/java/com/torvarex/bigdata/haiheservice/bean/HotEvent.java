/*
 * Bean for one hot event: location, description, emotion figures, publish time, title and
 * pictures, with cluster kept out of Jackson output. Identity rests on id alone. Both equals and
 * hashCode read it, so events with the same id collapse into one entry in a HashSet or as a
 * HashMap key.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class HotEvent implements Serializable {
    private static final long serialVersionUID = -4359709211352400089L;
    private String city;
    @JsonIgnore
    private String cluster;
    private Long count;
    private String country;
    private String description;
    private String docId;
    private Integer emotionScore;
    private Integer emotionTendency;
    private String id;
    private String province;
    private String pubTime;
    private String title;
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getCity() {
        return city;
    }

    public String getCluster() {
        return cluster;
    }

    /**
     * Unboxes count into a primitive, so a null count throws NullPointerException when read,
     * including while serializing.
     */
    public long getCount() {
        return count;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getDocId() {
        return docId;
    }

    /**
     * Widens the stored Integer to float, so 7 reads back as 7.0; a null score throws
     * NullPointerException.
     */
    public float getEmotionScore() {
        return emotionScore.intValue();
    }

    /**
     * Unboxes like getCount, so emotionTendency must be set before this is called.
     */
    public int getEmotionTendency() {
        return emotionTendency;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getTitle() {
        return title;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setEmotionScore(Integer emotionScore) {
        this.emotionScore=emotionScore;
    }

    /**
     * The int overload is boxed on store; both overloads write the same field.
     */
    public void setEmotionTendency(int emotionTendency) {
        this.emotionTendency = emotionTendency;
    }

    public void setEmotionTendency(Integer emotionTendency) {
        this.emotionTendency = emotionTendency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        // obj must be a non-null HotEvent and both ids must be non-null, or the cast or compareTo
        // throws; a result of 0 means the id strings are equal.
        HotEvent hotEvent = (HotEvent)obj;
        return hotEvent.id.compareTo(this.id) == 0;
    }
    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal events land in the same hash bucket.
        return this.id.hashCode();
    }

}
