/*
 * Holds one snapshot of a topic's index figures: document, heat, emotion and media-coverage
 * totals, each with a previous and a yesterday comparison value, plus two timestamps. All figures
 * are primitive longs, so unset ones read as 0 and never null, while id is a boxed Integer that
 * can be null. MonitorTopic.IndexData carries the same figures as ints.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.Date;

public class TopicIndex {

    /**
     * Boxed and may be null, unlike topicId, which defaults to 0.
     */
    private Integer id;
    /**
     * 专题ID
     */
    private long topicId;
    /**
     * 文章总量
     */
    private long docTotal;
    /**
     * 热度总量
     */
    private long hotTotal;
    /**
     * 情感总量
     */
    private long emotionTotal;
    /**
     * 媒体覆盖总量
     */
    private long mediaCoverTotal;
    /**
     * 文章日统计环比
     */
    private long preDocCount;
    /**
     * 文章日统计同比
     */
    private long yesterdayDocCount;
    /**
     * 热度值环比
     */
    private long preHotValue;
    /**
     * 热度值同比
     */
    private long yesterdayHotValue;
    /**
     * 媒体覆盖环比
     */
    private long preMediaCover;
    /**
     * 媒体覆盖同比
     */
    private long yesterdayMediaCover;
    /**
     * 情感值环比
     */
    private long preEmotionValue;
    /**
     * 情感值同比
     */
    private long yesterdayEmotionValue;

    /**
     * Separate from updateTime; both are plain Dates with no default, so either may be null.
     */
    private Date time;

    private Date updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns 0 when never set, which callers cannot tell apart from a topic whose id is 0.
     */
    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Copying a figure into MonitorTopic.IndexData's int setters needs a cast. Values above
     * 2147483647 wrap, so 3000000000 becomes -1294967296.
     */
    public long getDocTotal() {
        return docTotal;
    }

    public void setDocTotal(long docTotal) {
        this.docTotal = docTotal;
    }

    public long getHotTotal() {
        return hotTotal;
    }

    public void setHotTotal(long hotTotal) {
        this.hotTotal = hotTotal;
    }

    public long getEmotionTotal() {
        return emotionTotal;
    }

    public void setEmotionTotal(long emotionTotal) {
        this.emotionTotal = emotionTotal;
    }

    public long getMediaCoverTotal() {
        return mediaCoverTotal;
    }

    public void setMediaCoverTotal(long mediaCoverTotal) {
        this.mediaCoverTotal = mediaCoverTotal;
    }

    /**
     * Each comparison value sits beside its total, as preDocCount and yesterdayDocCount do beside
     * docTotal; nothing here derives one from another.
     */
    public long getPreDocCount() {
        return preDocCount;
    }

    public void setPreDocCount(long preDocCount) {
        this.preDocCount = preDocCount;
    }

    public long getYesterdayDocCount() {
        return yesterdayDocCount;
    }

    public void setYesterdayDocCount(long yesterdayDocCount) {
        this.yesterdayDocCount = yesterdayDocCount;
    }

    public long getPreHotValue() {
        return preHotValue;
    }

    public void setPreHotValue(long preHotValue) {
        this.preHotValue = preHotValue;
    }

    public long getYesterdayHotValue() {
        return yesterdayHotValue;
    }

    public void setYesterdayHotValue(long yesterdayHotValue) {
        this.yesterdayHotValue = yesterdayHotValue;
    }

    public long getPreMediaCover() {
        return preMediaCover;
    }

    public void setPreMediaCover(long preMediaCover) {
        this.preMediaCover = preMediaCover;
    }

    public long getPreEmotionValue() {
        return preEmotionValue;
    }

    public void setPreEmotionValue(long preEmotionValue) {
        this.preEmotionValue = preEmotionValue;
    }

    public long getYesterdayEmotionValue() {
        return yesterdayEmotionValue;
    }

    public void setYesterdayEmotionValue(long yesterdayEmotionValue) {
        this.yesterdayEmotionValue = yesterdayEmotionValue;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public long getYesterdayMediaCover() {
        return yesterdayMediaCover;
    }

    public void setYesterdayMediaCover(long yesterdayMediaCover) {
        this.yesterdayMediaCover = yesterdayMediaCover;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Nothing here sets updateTime automatically; callers must call this whenever they change a
     * snapshot.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
