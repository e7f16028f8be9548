package com.torvarex.bigdata.haiheservice.bean;

/**
 * The data object of the weibo submit reply, read by Gson: success flag, the task id under result
 * (polled later with getWeiboAnalysisResult) and an optional message.
 */
public class AliWeiboSubmitResult extends SearchResult {
    private Integer result;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AliWeiboSubmitResult{success=" + isSuccess() + ", result=" + result + ", message=" + getMessage() + "}";
    }
}
