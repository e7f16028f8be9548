/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.torvarex.bigdata.haiheservice.exception;

public class MsgException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MsgException(String msg) {
        super(msg);
    }
}
