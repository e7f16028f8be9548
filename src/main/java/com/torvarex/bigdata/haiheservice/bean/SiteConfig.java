/*
 * Holds per-channel site settings for the wangzhan, weibo and weixin channels, with a visibility
 * flag and a source-id string for each. Unset fields are left out of JSON, so a partial config
 * carries only what was given.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.torvarex.bigdata.haiheservice.annotation.StringEnumValidation;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SiteConfig {
    /**
     * The annotation lists ON and OFF as the only allowed values for each of the three visibility
     * flags.
     */
    @StringEnumValidation(values = {"ON", "OFF"})
    private String wangzhanVisible;

    @StringEnumValidation(values = {"ON", "OFF"})
    private String weiboVisible;

    @StringEnumValidation(values = {"ON", "OFF"})
    private String weixinVisible;

    /**
     * Source ids are kept as one plain string per channel, with no parsing or format check here.
     */
    private String wangzhanSourcesIds;

    private String weiboSourcesIds;

    private String weixinSourcesIds;


    public String getWangzhanVisible() {
        return wangzhanVisible;
    }

    public void setWangzhanVisible(String wangzhanVisible) {
        this.wangzhanVisible = wangzhanVisible;
    }

    public String getWeiboVisible() {
        return weiboVisible;
    }

    public void setWeiboVisible(String weiboVisible) {
        this.weiboVisible = weiboVisible;
    }

    public String getWeixinVisible() {
        return weixinVisible;
    }

    public void setWeixinVisible(String weixinVisible) {
        this.weixinVisible = weixinVisible;
    }

    public String getWangzhanSourcesIds() {
        return wangzhanSourcesIds;
    }

    public void setWangzhanSourcesIds(String wangzhanSourcesIds) {
        this.wangzhanSourcesIds = wangzhanSourcesIds;
    }

    public String getWeiboSourcesIds() {
        return weiboSourcesIds;
    }

    public void setWeiboSourcesIds(String weiboSourcesIds) {
        this.weiboSourcesIds = weiboSourcesIds;
    }

    public String getWeixinSourcesIds() {
        return weixinSourcesIds;
    }

    public void setWeixinSourcesIds(String weixinSourcesIds) {
        this.weixinSourcesIds = weixinSourcesIds;
    }
}
