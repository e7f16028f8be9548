/*
 * Request body of an email: a list of recipients, a subject and content, each required.
 */
package com.torvarex.bigdata.haiheservice.bean;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Body of /email/send: recipient addresses, subject and plain-text content.
 */
public class EmailBean {
    /**
     * Only the list itself is checked for null or no elements; the addresses inside it are not
     * validated here.
     */
    @NotEmpty
    private List<String> to;

    @NotEmpty
    private String subject;

    @NotEmpty
    private String content;

    public List<String> getTo() {
        return to;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
