/*
 * Holds one province's aggregated sentiment: its name, the city names grouped under it, a
 * sentiment value and a subscribe code. All four are given at construction and can be changed
 * through setters.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.List;

public class ProvinceSentiment {

    /**
     * The only constructor needs all four values, and it stores the city list reference exactly as
     * passed.
     */
    public ProvinceSentiment(String provinceName, List<String> cityNames, Long sentimentValue, Integer subscribe) {
        this.provinceName = provinceName;
        this.cityNames = cityNames;
        this.sentimentValue = sentimentValue;
        this.subscribe = subscribe;
    }

    // 城市所属省份名称
    private String provinceName;
    // 包含的城市名称列表
    private List<String> cityNames;

    private Long sentimentValue;

    /**
     * Boxed, so it may be null when a caller passes none.
     */
    private Integer subscribe;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<String> getCityNames() {
        return cityNames;
    }

    public void setCityNames(List<String> cityNames) {
        this.cityNames = cityNames;
    }

    public Long getSentimentValue() {
        return sentimentValue;
    }

    public void setSentimentValue(Long sentimentValue) {
        this.sentimentValue = sentimentValue;
    }

    public Integer getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }
}
