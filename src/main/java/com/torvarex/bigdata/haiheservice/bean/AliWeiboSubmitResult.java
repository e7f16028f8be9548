package com.torvarex.bigdata.haiheservice.bean;

/**
 * The data object of the weibo submit reply, read by Gson: success flag, the task id under result
 * (polled later with getWeiboAnalysisResult) and an optional message.
 */
public class AliWeiboSubmitResult {
    private boolean success;
    private Integer result;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AliWeiboSubmitResult{success=" + success + ", result=" + result + ", message=" + message + "}";
    }
}
