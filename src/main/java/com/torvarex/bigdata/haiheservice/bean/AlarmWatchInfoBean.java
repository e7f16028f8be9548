/*
 * JPA entity for t_alarm_rule that holds one monitoring rule per task id: a title, keywords and
 * thresholds stored as strings. Status and contactors are transient, so they travel in JSON but
 * are never read from or written to the table. The nested Status enum converts between the integer
 * status and its two named states.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "t_alarm_rule")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlarmWatchInfoBean {
    /**
     * taskId is the primary key, so at most one rule row exists for each task.
     */
    @Id
    @Column(name = "taskId")
    private Long taskId;

    /**
     * userId is left out of JSON in both directions, so a client can neither see it nor set it
     * through serialized requests.
     */
    @JsonIgnore
    @Column(name = "userId")
    private Long userId;

    @NotEmpty
    @Column(name = "title")
    private String title; //监测规则名称

    @NotEmpty
    @Column(name = "keyword")
    private String keyword; //关键字列表

    /**
     * The thresholds are Strings here, unlike the Long thresholds in AlarmGradeBean, so any
     * numeric use needs parsing.
     */
    @Column(name = "docValue")
    private String docValue; //文章阈值

    @Column(name = "emotionValueUpper")
    private String emotionValueUpper;//负面情感文章数上阈值

    @Column(name = "emotionValueLower")
    private String emotionValueLower;//负面情感文章数下阈值

    @Column(name = "mediaValue")
    private String mediaValue; //主流媒体文章阈值

    /**
     * Holds the int form of Status (1 or 0), but the setter accepts any Integer, including null.
     */
    @Transient
    private Integer status;

    @Transient
    private List<AlarmContactorBean> contactors;

    public enum Status {
        AVAILABLE(1), DISABLE(0);

        private int value;

        Status(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }

        /**
         * Inverse of intValue: 0 gives DISABLE, 1 gives AVAILABLE, and anything else throws; for
         * example, 2 yields the message "can not parse value2 to status".
         */
        public static Status valueOfInt(int value) {
            switch (value) {
                case 0:
                    return DISABLE;
                case 1:
                    return AVAILABLE;
                default:
                    throw new RuntimeException("can not parse value" + value + " to status");
            }
        }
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDocValue() {
        return docValue;
    }

    public void setDocValue(String docValue) {
        this.docValue = docValue;
    }

    public String getEmotionValueUpper() {
        return emotionValueUpper;
    }

    public void setEmotionValueUpper(String emotionValueUpper) {
        this.emotionValueUpper = emotionValueUpper;
    }

    public String getEmotionValueLower() {
        return emotionValueLower;
    }

    public void setEmotionValueLower(String emotionValueLower) {
        this.emotionValueLower = emotionValueLower;
    }

    public String getMediaValue() {
        return mediaValue;
    }

    public void setMediaValue(String mediaValue) {
        this.mediaValue = mediaValue;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<AlarmContactorBean> getContactors() {
        return contactors;
    }

    public void setContactors(List<AlarmContactorBean> contactors) {
        this.contactors = contactors;
    }
}
