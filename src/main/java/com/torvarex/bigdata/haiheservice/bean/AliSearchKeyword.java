package com.torvarex.bigdata.haiheservice.bean;

/**
 * Row of t_search_keywords: the search-service keyword id, the normalised keyword, the keyword as
 * the user typed it and a hash of the keyword.
 */
public class AliSearchKeyword {
    private Long keywordId;
    private String keyword;
    private String original_keyword;
    private String keyHash;

    public Long getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(Long keywordId) {
        this.keywordId = keywordId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getOriginal_keyword() {
        return original_keyword;
    }

    public void setOriginal_keyword(String original_keyword) {
        this.original_keyword = original_keyword;
    }

    public String getKeyHash() {
        return keyHash;
    }

    public void setKeyHash(String keyHash) {
        this.keyHash = keyHash;
    }
}
