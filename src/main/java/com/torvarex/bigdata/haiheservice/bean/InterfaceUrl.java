package com.torvarex.bigdata.haiheservice.bean;

/**
 * Row of t_url_path: the url of an outside interface, looked up by key and model.
 */
public class InterfaceUrl {
    private String key;
    private String url;
    private String model;
    private String comment;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
