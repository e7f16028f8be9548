/*
 * HotParams unchanged, except that Jackson skips topic, crawlerKey and facetField.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({"topic", "crawlerKey", "facetField"})
public class HotNewsParams extends HotParams {
}
