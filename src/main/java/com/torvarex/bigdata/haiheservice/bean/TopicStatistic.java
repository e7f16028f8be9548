/*
 * Plain data holder for one statistics row of a topic: the increment and its emotion value within
 * a time range, the running total and its emotion value, and that time range itself, exposed
 * through getters and setters with no other logic.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.Date;

/**
 * 主题统计基础表
 */
public class TopicStatistic {
    /**
     * 主键ID
     */
    private Integer id;

    /**
     * 主题ID
     */
    private long topicId;

    /**
     * 特定时间范围内的增量
     */
    private Integer count;

    /**
     * 增量情感
     */
    private Integer emotion;

    /**
     * 总量
     */
    private Integer totalCount;

    /**
     * 总量情感
     */
    private Integer totalEmotion;

    /**
     * 特定时间范围
     */
    private Date time;

    public Integer getCount() {
        return count;
    }

    public Integer getEmotion() {
        return emotion;
    }

    public Integer getId() {
        return id;
    }

    public Date getTime() {
        return time;
    }

    /**
     * topicId is a primitive long, so an unset row reads 0 here, while each Integer getter returns
     * null until its setter has run.
     */
    public long getTopicId() {
        return topicId;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getTotalEmotion() {
        return totalEmotion;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setEmotion(Integer emotion) {
        this.emotion = emotion;
    }

    /**
     * The int overload boxes its argument into the Integer field, so both setId variants end up
     * storing the same value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalEmotion(Integer totalEmotion) {
        this.totalEmotion = totalEmotion;
    }
}
