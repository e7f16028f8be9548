package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;

/**
 * Hot word, parsed from the search service or read from t_hotwords. Stored words of type 2 are
 * added to the hot-word results; all stored words are filtered out of them.
 */
public class HotWords implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int count;
    private int type;
    private int userId;
    private int media_cat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMedia_cat() {
        return media_cat;
    }

    public void setMedia_cat(int media_cat) {
        this.media_cat = media_cat;
    }
}
