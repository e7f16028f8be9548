package com.torvarex.bigdata.haiheservice.bean;

/**
 * Topic keyword (t_keyword). Space-separated words in keyWord must all match.
 */
public class KeyWords {
    private Long id;
    private String keyWord;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
