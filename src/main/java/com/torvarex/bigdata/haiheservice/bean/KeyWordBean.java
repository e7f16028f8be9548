package com.torvarex.bigdata.haiheservice.bean;

/**
 * Keyword of t_keyword; id is the keyword's own id.
 */
public class KeyWordBean {
    private final int id;
    private final String keyword;

    public KeyWordBean(int id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }
}
