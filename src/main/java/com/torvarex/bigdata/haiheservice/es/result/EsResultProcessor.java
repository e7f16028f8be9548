/*
 * Turns a query and a raw response into an implementation-chosen result.
 */
package com.torvarex.bigdata.haiheservice.es.result;

public interface EsResultProcessor<T,R> {
    public Object processResult(T t, R r);
}
