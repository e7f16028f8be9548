/*
 * Data holder for a user analysis task with its status, retry count, message and type. Status is a
 * plain enum, while Type pairs each constant with an int so that it can round-trip through
 * getIntValue and valueOfInt.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.Date;

/**
 * 用户分析任务
 */
public class AnalysisTask {
    /**
     * The declaration order fixes the ordinal() values, so reordering the constants changes the
     * ordinals wherever they are used.
     */
    public enum Status {
        PENDING, RUNNING, SUBMITED, SUCCESSFUL, FAILED
    }

    public enum Type {
        WEI_BO(1), YUAN_CHUANG(0);
        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }

        /**
         * Inverse of getIntValue: 0 gives YUAN_CHUANG and 1 gives WEI_BO, and any other value
         * throws; for example, 5 gives "error int value[5]".
         */
        public static Type valueOfInt(int value) {
            switch (value) {
                case 0:
                    return Type.YUAN_CHUANG;
                case 1:
                    return Type.WEI_BO;
                default:
                    throw new RuntimeException("error int value[" + value + "]");
            }
        }
    }

    /**
     * analisisId keeps this spelling in its getter and setter names, so property-based mapping
     * uses the same spelling.
     */
    private int analisisId;
    private String message;
    private Date modifyTime;
    private long ownerId;
    /**
     * A primitive counter that starts at 0, and nothing here increments it, so the caller sets
     * each new count.
     */
    private int retried;
    private Status status;
    private String url;
    private String headType;
    /**
     * Reference fields such as status and type stay null until they are set.
     */
    private int id;
    private Type type;

    public int getAnalisisId() {
        return analisisId;
    }

    public String getHeadType() {
        return headType;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getRetried() {
        return retried;
    }

    public Status getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAnalisisId(int analisisId) {
        this.analisisId = analisisId;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setRetried(int retried) {
        this.retried = retried;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
