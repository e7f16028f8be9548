/*
 * Wraps a User for JSON output, writing the user's own properties at top level next to an editable
 * flag that stays 0 until set.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

public class SearchUser {
    @JsonUnwrapped
    private User user;

    private int editable;

    public SearchUser(User user) {
        this.user = user;
    }

    public int getEditable() {
        return editable;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }
}
