/*
 * Holds a custom column as a string id and a display name.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;

/**
 * User-defined site column (栏目).
 */
public class CustomCloumnBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public CustomCloumnBean() {
    }

    /**
     * The parameters come in the order name then id, the reverse of the field order, so swapping
     * the arguments compiles but mixes up the two values.
     */
    public CustomCloumnBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
