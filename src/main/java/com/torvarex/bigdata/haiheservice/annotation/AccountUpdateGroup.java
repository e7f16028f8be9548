package com.torvarex.bigdata.haiheservice.annotation;

/**
 * updating account information
 */
public interface AccountUpdateGroup {
}
