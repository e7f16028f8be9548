/*
 * Contract for turning an EsFeedbackQuery into one Elasticsearch aggregation builder.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.elasticsearch.search.aggregations.AggregationBuilder;

public interface IEsBuildAgg {
    public AggregationBuilder buildAgg(EsFeedbackQuery query);
}
