/*
 * Post-processing hook: each implementation changes the passed object in place.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

public interface IAfterProcessor<T> {

    void process(T t);
}
