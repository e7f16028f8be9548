/*
 * Builds the uniform reply that the endpoints return: a status code, an optional message and an
 * optional payload. Static helpers cover the usual success and failure cases. The code and message
 * are set only through constructors, while setResult can replace the payload afterwards.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Response envelope of every endpoint: {"code":"Success|Failed|AnalysisRunning","msg":..,"result":..}.
 * Null members are left out, by Jackson as by fastjson.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CodeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Outcome sent as the code member; its constant names are the strings that appear in the JSON.
     */
    public enum Code {
        Success, Failed, AnalysisRunning
    }

    private Code code;
    private String msg;
    private Object result;

    public CodeResult() {
    }

    public CodeResult(Code code) {
        this.code = code;
    }

    public CodeResult(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * A String passed as the second argument selects the (Code, String) constructor, since String
     * is more specific than Object, so a String payload ends up in msg rather than result.
     */
    public CodeResult(Code code, Object result) {
        this.code = code;
        this.result = result;
    }

    public CodeResult(Code code, Object result, String msg) {
        this.code = code;
        this.result = result;
        this.msg = msg;
    }

    /**
     * The message text comes from MessageSource.getMsg for the given code, so callers pass a
     * message key rather than the text itself.
     */
    public static CodeResult failedResultByMsgSource(String msgCode) {
        return new CodeResult(Code.Failed, MessageSource.getMsg(msgCode));
    }

    public static CodeResult failedResult(String msg) {
        return new CodeResult(Code.Failed, msg);
    }

    public static CodeResult successResult() {
        return new CodeResult(Code.Success);
    }

    /**
     * The argument order is msg then result, the reverse of the three-argument constructor it
     * calls.
     */
    public static CodeResult successResult(String msg, Object result) {
        return new CodeResult(Code.Success, result, msg);
    }

    public Code getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
