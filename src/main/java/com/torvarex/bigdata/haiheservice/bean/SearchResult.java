package com.torvarex.bigdata.haiheservice.bean;

/**
 * Envelope shared by the search service replies; subclasses add the typed data.
 */
public class SearchResult {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
