/*
 * Generic response envelope holding a payload, a success flag, an error code and a message;
 * results start as successful, and marking one unsuccessful through setSuccess also sets the error
 * code to 500.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import java.util.List;

public class EsResult<T> {
    private boolean success = true;

    private T result;

    private Integer errorCode;

    private String msg;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public static final Integer ERROR_CODE = 500;

    public EsResult() {
        setResult(null);
    }

    public EsResult(T t) {
        setResult(t);
    }

    public EsResult(T t, boolean succeed, String msg) {
        setResult(t);
        setSuccess(succeed);
        setMsg(msg);
    }

    public EsResult(T t, boolean succeed, String msg, Object other) {
        setResult(t);
        setSuccess(succeed);
        setMsg(msg);
    }

    public EsResult(T t, boolean succeed, List<String> msg) {
        setResult(t);
        setSuccess(succeed);
    }

    public EsResult(T t, boolean succeed, String msg, Integer code) {
        this(t, succeed, msg);
        // Set after the delegated constructor, so the given code replaces the 500 that a false
        // flag has just assigned.
        setErrorCode(code);
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
        // Only a false flag touches the code; setting true leaves any earlier error code in place,
        // and fail() changes the flag without assigning a code.
        if (success == false) {
            setErrorCode(ERROR_CODE);
        }
    }

    public void fail() {
        this.success = false;
    }

    public void success() {
        this.success = true;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
