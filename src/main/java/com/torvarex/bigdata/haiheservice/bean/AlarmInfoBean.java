/*
 * JPA entity for t_alarm_Info rows that record an alarm's article, negative-emotion and media
 * counts for a task and user at a timestamp. Setting the time through setTime also fills timeStr
 * with a formatted copy, so the two stay in step unless setTimeStr is called afterwards. The
 * linked AlarmWatchInfoBean is carried alongside the row values, and null fields are dropped from
 * the JSON.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "t_alarm_Info")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlarmInfoBean {
    /**
     * Each instance has its own formatter, which writes year-month-day hour:minute:second with
     * two-digit fields and hours 00 to 23 in the JVM's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Id
    @Column(name = "id")
    private Integer id;

    @NotNull
    @Column(name = "taskId")
    private Long taskId;

    private AlarmWatchInfoBean alarmWatchInfoBean;

    @Column(name = "userId")
    private Long userId;

    @Column(name = "articleValue")
    private Long articleValue;

    @Column(name = "emotionValue")
    private Long emotionValue;

    @Column(name = "mediaValue")
    private Long mediaValue;

    @Column(name="time")
    private Timestamp time;

    /**
     * Derived from time by setTime, and it has no column annotation of its own.
     */
    private String timeStr;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getArticleValue() {
        return articleValue;
    }

    public void setArticleValue(Long articleValue) {
        this.articleValue = articleValue;
    }

    public Long getEmotionValue() {
        return emotionValue;
    }

    public void setEmotionValue(Long emotionValue) {
        this.emotionValue = emotionValue;
    }

    public Long getMediaValue() {
        return mediaValue;
    }

    public void setMediaValue(Long mediaValue) {
        this.mediaValue = mediaValue;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        this.time = time;
        // Formatting runs on every call, and a null time makes the format call throw after time
        // has already been assigned.
        setTimeStr(dateFormat.format(time));
    }

    public AlarmWatchInfoBean getAlarmWatchInfoBean() {
        return alarmWatchInfoBean;
    }

    public void setAlarmWatchInfoBean(AlarmWatchInfoBean alarmWatchInfoBean) {
        this.alarmWatchInfoBean = alarmWatchInfoBean;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * The output includes the formatter object itself along with every field.
     */
    @Override
    public String toString() {
        return "AlarmInfoBean{" +
                "dateFormat=" + dateFormat +
                ", id=" + id +
                ", taskId=" + taskId +
                ", userId=" + userId +
                ", articleValue=" + articleValue +
                ", emotionValue=" + emotionValue +
                ", mediaValue=" + mediaValue +
                ", time=" + time +
                ", timeStr='" + timeStr + '\'' +
                '}';
    }
}
