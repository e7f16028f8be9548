package com.torvarex.bigdata.haiheservice.bean;

/**
 * Privilege of the privilege tree. code identifies it and orders siblings.
 */
public class Privilege {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
