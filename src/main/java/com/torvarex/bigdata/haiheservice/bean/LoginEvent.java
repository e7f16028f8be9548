/*
 * JPA entity for one sign-in attempt: user id, login name, outcome and time. The nested Status
 * enum maps to the ints 1 and 0, and LoginEventStatusConvert is named as the column converter for
 * that field. The convenience constructor stamps the time itself.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.torvarex.bigdata.haiheservice.converter.LoginEventStatusConvert;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One sign-in attempt, written to t_login_event.
 */
@Entity
@Table(name = "t_login_event")
public class LoginEvent {

    public enum Status {
        SUCCESS(1), FAILED(0);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }

        /**
         * Unknown codes such as 2 throw a RuntimeException rather than mapping to a default
         * outcome.
         */
        public static Status valueOfInt(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new RuntimeException("can not parse value" + value + " to status");
        }
    }

    @Id
    @Column(name = "id")
    private Long id;

    @Column(name = "userId")
    private Long userId;

    @Column(name = "loginName")
    private String loginName;

    @Convert(converter = LoginEventStatusConvert.class)
    @Column(name = "status")
    private Status status;

    @Column(name = "eventTime")
    private Date eventTime;

    /**
     * The no-argument constructor is required by JPA to create instances when rows are loaded.
     */
    public LoginEvent() {
    }

    /**
     * eventTime is taken from the clock when the object is built, not when it is saved, and the id
     * is left null.
     */
    public LoginEvent(Long userId, String loginName, Status status) {
        this.userId = userId;
        this.loginName = loginName;
        this.status = status;
        this.eventTime = new Date();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }
}
