/*
 * HotParams for global hot events, plus a list of nicknames; Jackson skips topic, crawlerKey and
 * facetField.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties({"topic", "crawlerKey", "facetField"})
public class GlobalHotEventParams extends HotParams {
    //淘宝昵称集合
    List<String> tbNickname;

    public List<String> getTbNickname() {
        return tbNickname;
    }

    public void setTbNickname(List<String> tbNickname) {
        this.tbNickname = tbNickname;
    }
}
