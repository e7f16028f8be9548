/*
 * JPA entity for a row of t_alarm_grade, holding one alarm grade's thresholds for a task and user,
 * and Jackson leaves null fields out of its JSON. Each field has a plain getter and setter with no
 * checks, so the constraints apply only where bean validation is run.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "t_alarm_grade")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlarmGradeBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms compatible across rebuilds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4359709211352401188L;
    @Id
    @Column(name = "id")
    private Integer id;
    @NotNull
    @Column(name = "taskId")
    private Long taskId;
    @Column(name = "userId")
    private Long userId;
    /**
     * Column names here are snake_case while taskId and userId keep camelCase, so each name must
     * match the table exactly.
     */
    @NotNull
    @Column(name = "alarm_grade")
    private String alarmGrade; //报警等级
    @Column(name = "doc_value")
    private Long docValue; //总文章数阈值
    @Column(name = "min_emotion_value")
    private Long minEmotionValue; //负面文章阈值
    @Column(name = "media_value")
    private Long mediaValue; //主流媒体阈值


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


    public String getAlarmGrade() {
        return alarmGrade;
    }

    public void setAlarmGrade(String alarmGrade) {
        this.alarmGrade = alarmGrade;
    }

    public Long getDocValue() {
        return docValue;
    }

    public void setDocValue(Long docValue) {
        this.docValue = docValue;
    }

    public Long getMinEmotionValue() {
        return minEmotionValue;
    }

    public void setMinEmotionValue(Long minEmotionValue) {
        this.minEmotionValue = minEmotionValue;
    }

    public Long getMediaValue() {
        return mediaValue;
    }

    public void setMediaValue(Long mediaValue) {
        this.mediaValue = mediaValue;
    }

    @Override
    public String toString() {
        return "AlarmGradeBean{" +
                "id=" + id +
                ", taskId=" + taskId +
                ", userId=" + userId +
                ", alarmGrade='" + alarmGrade + '\'' +
                ", docValue=" + docValue +
                ", maxEmotionValue=" + minEmotionValue +
                ", mediaValue=" + mediaValue +
                '}';
    }
}
