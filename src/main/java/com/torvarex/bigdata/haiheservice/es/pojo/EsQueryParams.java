/*
 * Holds the parts of one Elasticsearch request: document id, query, aggregation, position array
 * and sort fields. It also holds a selector that picks one of two configured index and type pairs.
 * The client and the four index and type names are read once, when the class initializes, from
 * EsClientFactory and EsConfig. Every instance shares them.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsClientFactory;
import com.torvarex.bigdata.haiheservice.es.EsConfig;

import java.util.Collection;

import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;

/**
 * @Description: es检索的参数封装
 **/
public class EsQueryParams {
    /**
     * Static, so every instance returns the same client obtained at class initialization.
     */
    private static TransportClient client = EsClientFactory.getClient();
    private static String indexName = EsConfig.getConf().getIndexName();
    private static String indexName2 = EsConfig.getConf().getIndexName2();
    private static String typeName = EsConfig.getConf().getTypeName();
    private static String typeName2 = EsConfig.getConf().getTypeName2();
    private String id;
    private QueryBuilder query;
    private AggregationBuilder agg;
    private int[] pos;
    private Collection<FieldSortBuilder> sort;

    /**
     * Selector read by getIndexName and getTypeName. Only the exact string "2" picks the second
     * pair; null or any other value picks the first.
     */
    private String index;

    public TransportClient getClient() {
        return client;
    }

    /**
     * Leaves index null, so the first index and type apply until setIndex is called.
     */
    public EsQueryParams() {
    }

    public EsQueryParams(String index) {
        this.index = index;
    }

    public String getIndexName() {
        // Calling equals on the constant keeps a null index from throwing.
        if ("2".equals(this.index)) {
            return indexName2;
        }
        return indexName;
    }

    public String getTypeName() {
        if ("2".equals(this.index)) {
            return typeName2;
        }
        return typeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public QueryBuilder getQuery() {
        return query;
    }

    public void setQuery(QueryBuilder query) {
        this.query = query;
    }

    public AggregationBuilder getAgg() {
        return agg;
    }

    public void setAgg(AggregationBuilder agg) {
        this.agg = agg;
    }

    public int[] getPos() {
        return pos;
    }

    public void setPos(int[] pos) {
        this.pos = pos;
    }

    public Collection<FieldSortBuilder> getSort() {
        return sort;
    }

    public void setSort(Collection<FieldSortBuilder> sort) {
        this.sort = sort;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
