/*
 * Builds a histogram named "agg" over pubTimeStr at the query's interval with three
 * sub-aggregations per bucket: summed emotionScore, an approximate distinct count of tbNickname,
 * and a terms breakdown by source. Response readers look these up by the names given here.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;

public class EsBuildEventStatisticAgg implements IEsBuildAgg{

    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query){

        double interval=query.getFacetHistogramInterval();

        // No size is set on the source terms, so each bucket returns only Elasticsearch's default
        // number of top sources.
        AggregationBuilder agg = AggregationBuilders.histogram("agg")
                .field("pubTimeStr")
                .interval(interval)
                .subAggregation(AggregationBuilders.sum("emotionscore").field("emotionScore"))
                .subAggregation(AggregationBuilders.cardinality("tbnickname").field("tbNickname"))
                .subAggregation(AggregationBuilders.terms("source").field("source"));

        return agg;
    }

}
