/*
 * Supplies a value of type T on demand; DatasourceRequestProcessor feeds it into a parser.
 */
package com.torvarex.bigdata.haiheservice;

public interface ISource<T> {

    T getSource();
}
