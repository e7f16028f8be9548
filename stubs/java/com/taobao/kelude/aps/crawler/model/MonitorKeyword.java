// Stands in for the Kelude crawler model (a keyword task of the Ali data service), which no public registry serves.
package com.taobao.kelude.aps.crawler.model;

public class MonitorKeyword {
    private String keyword;
    private Integer productId;
    private Integer topicId;
    private Integer keywordFlag;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public Integer getKeywordFlag() {
        return keywordFlag;
    }

    public void setKeywordFlag(Integer keywordFlag) {
        this.keywordFlag = keywordFlag;
    }
}
