/*
 * Holds the stored JSON result of an analysis together with its owner, url, type and modification
 * time.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.Date;

/**
 * Row of t_analysis_result; type and url come from the joined request row when read back.
 */
public class AnalysisResult {
    private long ownerId;
    private String url;
    /**
     * A plain int here, where AnalysisReq uses the AnalysisTask.Type enum.
     */
    private int type;
    /**
     * Kept as an unparsed JSON string, so readers must parse it themselves.
     */
    private String resultJson;
    private Date modifyTime;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
