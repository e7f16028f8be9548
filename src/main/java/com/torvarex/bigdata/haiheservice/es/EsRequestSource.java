/*
 * Generic ISource implementation holding a package-visible Elasticsearch SearchResponse field and
 * a class logger.
 */
package com.torvarex.bigdata.haiheservice.es;

import com.torvarex.bigdata.haiheservice.ISource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.action.search.SearchResponse;

public class EsRequestSource<T> implements ISource<T> {
    private static Logger logger = LogManager.getLogger(EsRequestSource.class);

    SearchResponse response;

    @Override
    public T getSource() {
        return null;
    }
}
