/*
 * Reads three integer settings once, through ConfigureUtils, into a singleton that is built during
 * class initialisation. Callers share the one instance returned by getConf().
 */
package com.torvarex.bigdata.haiheservice.util;

/**
 * Ids under which topic keywords are registered with the Ali search service, read from
 * config/configure.properties (aliSearch.productId, aliSearch.topicId, aliSearch.spiderTopicId).
 */
public class AliSearchKeyConf {
    private static final AliSearchKeyConf CONF = new AliSearchKeyConf();

    private final Integer productId = intProperty("aliSearch.productId");
    private final Integer topicId = intProperty("aliSearch.topicId");
    private final Integer spiderTopicId = intProperty("aliSearch.spiderTopicId");

    private AliSearchKeyConf() {
    }

    public static AliSearchKeyConf getConf() {
        return CONF;
    }

    /**
     * getProperty already trims and gives null for a missing or blank key, so " 12 " parses as 12
     * and an absent key stays null. A non-numeric value throws NumberFormatException while CONF is
     * being built, so the class fails to initialise.
     */
    private static Integer intProperty(String key) {
        String value = ConfigureUtils.getProperty(key);
        return value == null ? null : Integer.valueOf(value);
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public Integer getSpiderTopicId() {
        return spiderTopicId;
    }
}
