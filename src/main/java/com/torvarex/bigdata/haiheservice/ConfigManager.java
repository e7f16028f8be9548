/*
 * Abstract base for typed configuration access. A subclass names its config type through type(),
 * and the two protected getters pass that type to the injected ConfigService.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.bean.ConfigBean;
import com.torvarex.bigdata.haiheservice.service.ConfigService;

import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 按类型返回配置Bean
 */
@Component
public abstract class ConfigManager {

    public abstract String type();

    @Resource
    private ConfigService service;

    protected ConfigBean getConfig() {
        String type = type();
        // With one argument, isNoneBlank is true only for a non-null, non-whitespace type. A blank
        // type returns null without calling the service.
        if (StringUtils.isNoneBlank(type)) {
            return service.getConfig(type());
        }
        return null;
    }

    /**
     * No blank check here, so the type goes to the service as is.
     */
    protected Date getLastUpdateTime() {
        return service.getLastUpdate(type());
    }
}
