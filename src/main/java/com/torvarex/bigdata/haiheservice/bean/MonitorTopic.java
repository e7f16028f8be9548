/*
 * Maps a monitoring topic row of table t_topic through JPA and controls how it is written as JSON.
 * Stored columns sit beside transient parts that callers fill after loading: keyword objects,
 * daily statistics, index figures, a subscription end time and an owner byte. Jackson flattens the
 * statistics and index figures into the topic's own JSON object and hides the raw keyword,
 * subscription and type fields. In their place it writes a plain keyword string list and a
 * computed sub flag. Two nested enums convert subscription state and topic type to and from
 * integer codes, and equality rests on id alone.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.torvarex.bigdata.haiheservice.converter.MonitorTopicSubConvert;
import com.torvarex.bigdata.haiheservice.converter.MonitorTopicTypeConvert;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Null fields, including an unset statistic or index block, are left out of the JSON. Getters
 * without a backing field, such as getKeyWord and getSub, are still written, as keyWord and sub.
 */
@Entity
@Table(name = "t_topic")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect
public class MonitorTopic {
    /**
     * Sole key for equals and hashCode.
     */
    @Id
    private Long id;

    /**
     * Neither stored nor serialized directly; getKeyWord exposes just the keyword strings.
     */
    @Transient
    @JsonIgnore
    private List<KeyWords> keyWords;
    /**
     * Persisted but hidden from JSON output.
     */
    @JsonIgnore
    private Integer monitorTopicId;
    private String name;
    @JsonIgnore
    private Integer productId;
    /**
     * 主表没有这个属性
     */
    @JsonUnwrapped
    @Transient
    private StatisticData statistic;

    /**
     * Flattened like statistic, so the property names of StatisticData and IndexData must stay
     * distinct or their JSON keys would clash; today they share none.
     */
    @JsonUnwrapped
    @Transient
    private IndexData indexData;

    /**
     * Stored through MonitorTopicSubConvert. JSON shows getSub's integer instead, which can differ
     * from this field once registration is more than two days old.
     */
    @Convert(converter = MonitorTopicSubConvert.class)
    @JsonIgnore
    private Subscribable subscribable;

    /**
     * Stored through MonitorTopicTypeConvert and kept out of JSON.
     */
    @Convert(converter = MonitorTopicTypeConvert.class)
    @JsonIgnore
    private Type type;
    private Long uid;

    /**
     * 专题订阅的有效时间
     */
    @JsonIgnore
    @Transient
    private Date subEndTime;

    /**
     * 注册时间
     * if more than 2 days have passed since registration, sub is always YES
     */
    private Date registerTime;

    /**
     * 专题创建时间
     */
    private Date createdAtTime;

    /**
     * Transient, so never stored. Being public with a getter, it still appears in JSON, and it
     * reads 0 when unset.
     */
    @Transient
    public byte owner;

    private Integer includeSearch;

    /**
     * Plain counter holder; unset counts read as 0. When unwrapped, its fields appear as
     * todayCount, totalEmotion and so on at topic level.
     */
    public static class StatisticData {
        private int todayCount;
        private int todayEmotion;
        private int yesterdayCount;
        private int yesterdayEmotion;
        private int totalCount;
        private int totalEmotion;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalEmotion() {
            return totalEmotion;
        }

        public void setTotalEmotion(int totalEmotion) {
            this.totalEmotion = totalEmotion;
        }

        public int getTodayCount() {
            return todayCount;
        }

        public int getTodayEmotion() {
            return todayEmotion;
        }

        public int getYesterdayCount() {
            return yesterdayCount;
        }

        public int getYesterdayEmotion() {
            return yesterdayEmotion;
        }

        public void setTodayCount(int todayCount) {
            this.todayCount = todayCount;
        }

        public void setTodayEmotion(int todayEmotion) {
            this.todayEmotion = todayEmotion;
        }

        public void setYesterdayCount(int yesterdayCount) {
            this.yesterdayCount = yesterdayCount;
        }

        public void setYesterdayEmotion(int yesterdayEmotion) {
            this.yesterdayEmotion = yesterdayEmotion;
        }
    }

    /**
     * Int counterpart of the long figures in TopicIndex; a value above Integer.MAX_VALUE does not
     * fit here.
     */
    public static class IndexData{
        private int docTotal;
        private int hotTotal;
        private int emotionTotal;
        private int mediaCoverTotal;
        /**
         * 文章日统计环比
         */
        private int preDocCount;
        /**
         * 文章日统计同比
         */
        private int yesterdayDocCount;
        /**
         * 热度值环比
         */
        private int preHotValue;
        /**
         * 热度值同比
         */
        private int yesterdayHotValue;
        /**
         * 媒体覆盖环比
         */
        private int preMediaCover;
        /**
         * 媒体覆盖同比
         */
        private int yesterdayMediaCover;
        /**
         * 情感值环比
         */
        private int preEmotionValue;
        /**
         * 情感值同比
         */
        private int yesterdayEmotionValue;

        public int getDocTotal() {
            return docTotal;
        }

        public void setDocTotal(int docTotal) {
            this.docTotal = docTotal;
        }

        public int getHotTotal() {
            return hotTotal;
        }

        public void setHotTotal(int hotTotal) {
            this.hotTotal = hotTotal;
        }

        public int getEmotionTotal() {
            return emotionTotal;
        }

        public void setEmotionTotal(int emotionTotal) {
            this.emotionTotal = emotionTotal;
        }

        public int getMediaCoverTotal() {
            return mediaCoverTotal;
        }

        public void setMediaCoverTotal(int mediaCoverTotal) {
            this.mediaCoverTotal = mediaCoverTotal;
        }

        public int getPreDocCount() {
            return preDocCount;
        }

        public void setPreDocCount(int preDocCount) {
            this.preDocCount = preDocCount;
        }

        public int getYesterdayDocCount() {
            return yesterdayDocCount;
        }

        public void setYesterdayDocCount(int yesterdayDocCount) {
            this.yesterdayDocCount = yesterdayDocCount;
        }

        public int getPreHotValue() {
            return preHotValue;
        }

        public void setPreHotValue(int preHotValue) {
            this.preHotValue = preHotValue;
        }

        public int getYesterdayHotValue() {
            return yesterdayHotValue;
        }

        public void setYesterdayHotValue(int yesterdayHotValue) {
            this.yesterdayHotValue = yesterdayHotValue;
        }

        public int getPreMediaCover() {
            return preMediaCover;
        }

        public void setPreMediaCover(int preMediaCover) {
            this.preMediaCover = preMediaCover;
        }

        public int getYesterdayMediaCover() {
            return yesterdayMediaCover;
        }

        public void setYesterdayMediaCover(int yesterdayMediaCover) {
            this.yesterdayMediaCover = yesterdayMediaCover;
        }

        public int getPreEmotionValue() {
            return preEmotionValue;
        }

        public void setPreEmotionValue(int preEmotionValue) {
            this.preEmotionValue = preEmotionValue;
        }

        public int getYesterdayEmotionValue() {
            return yesterdayEmotionValue;
        }

        public void setYesterdayEmotionValue(int yesterdayEmotionValue) {
            this.yesterdayEmotionValue = yesterdayEmotionValue;
        }
    }

    /**
     * Subscription state paired with an integer code; intValue and valueOfInt convert in both
     * directions.
     */
    public static enum Subscribable {

        NO(0),
        YES(1);


        private int value;

        /**
         * Inverse of intValue: 0 gives NO and 1 gives YES. Any other code, such as 2, throws a
         * RuntimeException instead of returning null.
         */
        public static Subscribable valueOfInt(int value) {
            switch (value) {
                case 0:
                    return NO;
                case 1:
                    return YES;
                default:
                    throw new RuntimeException("can not parse value " + value);
            }
        }

        Subscribable(int value) {
            this.value = value;
        }

        public int intValue() {
            return this.value;
        }
    }

    /**
     * The codes do not follow declaration order: CATEGORY has ordinal 0 but code 2, so convert
     * with intValue, never with ordinal().
     */
    public enum Type {
        CATEGORY(2),
        REGION(1),
        SYSTEM_DEFINE(3),
        USER_DEFINE(4);

        /**
         * Inverse of intValue for codes 1 to 4; anything else throws a RuntimeException.
         */
        public static Type valueOfInt(int value) {
            switch (value) {
                case 1:
                    return REGION;
                case 2:
                    return CATEGORY;
                case 3:
                    return SYSTEM_DEFINE;
                case 4:
                    return USER_DEFINE;
                default:
                    throw new RuntimeException("can not parse value " + value);
            }
        }

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int intValue() {
            return this.value;
        }

    }



    public IndexData getIndexData() {
        return indexData;
    }

    public void setIndexData(IndexData indexData) {
        this.indexData = indexData;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public Date getSubEndTime() {
        return subEndTime;
    }

    public void setSubEndTime(Date subEndTime) {
        this.subEndTime = subEndTime;
    }

    /**
     * Two topics are equal when their ids are equal, whatever their other fields hold. The
     * argument's id is dereferenced, so it must be set.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MonitorTopic) {
            MonitorTopic monitorTopic = (MonitorTopic) obj;
            return monitorTopic.getId().equals(id);
        } else {
            return false;
        }
    }

    public Long getId() {
        return id;
    }

    /**
     * Turns each KeyWords into its keyword string, keeping list order. A null list yields an empty
     * immutable list rather than null.
     */
    public List<String> getKeyWord() {
        if (keyWords != null) {
            return keyWords.stream().map(x -> x.getKeyWord()).collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    public List<KeyWords> getKeyWords() {
        return keyWords;
    }

    public Integer getMonitorTopicId() {
        return monitorTopicId;
    }

    public String getName() {
        return name;
    }

    public Integer getProductId() {
        return productId;
    }

    /**
     * 172800000 ms is 2 × 24 × 60 × 60 × 1000, two days. A topic registered three days ago gives 1
     * whatever subscribable holds. One registered a day ago, or with no registerTime, returns
     * subscribable's code, so subscribable must be set in that case.
     */
    public Integer getSub() {
        // 注册时间距离当前时间大于2天时，视为可订阅
        if (registerTime != null && System.currentTimeMillis() - registerTime.getTime() > 172800000L) {
            return Subscribable.YES.intValue();
        }
        return this.subscribable.intValue();
    }

    public StatisticData getStatistic() {
        return statistic;
    }


    public Subscribable getSubscribable() {
        return subscribable;
    }

    public Type getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    /**
     * Uses id only, matching equals; id must be non-null before a topic goes into a hash set or
     * map.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKeyWords(List<KeyWords> keyWords) {
        this.keyWords = keyWords;
    }

    public void setMonitorTopicId(Integer monitorTopicId) {
        this.monitorTopicId = monitorTopicId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setStatistic(StatisticData statistic) {
        this.statistic = statistic;
    }

    public void setSubscribable(Subscribable subscribable) {
        this.subscribable = subscribable;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public byte getOwner() {
        return owner;
    }

    public void setOwner(byte owner) {
        this.owner = owner;
    }

    public Integer getIncludeSearch() {
        return includeSearch;
    }

    public void setIncludeSearch(Integer includeSearch) {
        this.includeSearch = includeSearch;
    }

    public Date getCreatedAtTime() {
        return createdAtTime;
    }

    public void setCreatedAtTime(Date createdAtTime) {
        this.createdAtTime = createdAtTime;
    }
}
