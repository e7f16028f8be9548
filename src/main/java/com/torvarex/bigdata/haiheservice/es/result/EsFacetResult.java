/*
 * Success is fixed by which constructor is used, not by its Boolean argument: a value means
 * success and a String message means failure.
 */
package com.torvarex.bigdata.haiheservice.es.result;

public class EsFacetResult<T> extends EsResult<T> {
    public EsFacetResult() {
    }

    public EsFacetResult(T t, Boolean success) {
        setResult(t);
        setSuccess(Boolean.TRUE);
    }

    public EsFacetResult(String msg, Boolean success) {
        setMsg(msg);//异常信息
        setSuccess(Boolean.FALSE);
    }
}
