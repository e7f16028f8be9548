/*
 * Uses HotParams as it is for direct-site news, except that Jackson skips the five listed
 * properties.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({"mediaCat", "crawlerKey", "facetField", "topic", "docId"})
public class DirectSiteNewsParams extends HotParams {
}
