/*
 * Pairs a name with a count, and the count reads 0 when it was never set.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.io.Serializable;

public class Emotion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
