package com.torvarex.bigdata.haiheservice.bean;

import java.util.Date;

/**
 * Row of t_config: a config type, its JSON detail and the time it last changed.
 */
public class ConfigBean {
    private String type;
    private String detail;
    private Date updateTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
