package com.torvarex.bigdata.haiheservice.bean;

/**
 * A crawled site (source id, source name, nickname); only declared as a result type so far.
 */
public class SiteInfo {
}
