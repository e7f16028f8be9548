/*
 * Holds one analysis request of an owner for a url, with its analysis type, status and last change
 * time. The nested Status enum converts between the int codes stored in the table and typed
 * constants.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of t_analysis_req.
 */
public class AnalysisReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Int codes stored in t_analysis_req.status: 2 running, 1 success, 0 failed, -1 deleted and -2
     * superseded by a newer request for the same owner and url.
     */
    public enum Status {
        /**
         * Each constant keeps an explicit code that differs from its ordinal; Running has ordinal
         * 0 but code 2, so always persist getIntValue and never ordinal().
         */
        Running(2), Success(1), Failed(0), Deleted(-1), Superseded(-2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }

        /**
         * Scans all five constants in turn; an unknown code such as 3 throws
         * IllegalArgumentException instead of returning null.
         */
        public static Status valueOfInt(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("error int value[" + value + "]");
        }
    }

    private int id;
    private long ownerId;
    private String url;
    /**
     * Null until it is set, and getStatus returns that null unchanged.
     */
    private Status status;
    private AnalysisTask.Type type;
    private Date modifyTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public AnalysisTask.Type getType() {
        return type;
    }

    public void setType(AnalysisTask.Type type) {
        this.type = type;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
