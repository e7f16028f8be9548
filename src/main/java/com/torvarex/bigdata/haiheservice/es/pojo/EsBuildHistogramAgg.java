/*
 * Builds a numeric histogram named "agg" over pubTimeStr at the query's interval, adding a
 * "revenue" sum of emotionScore per bucket. Unlike the date-histogram builder, it sets no key
 * format, no minimum document count and no bounds.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;

public class EsBuildHistogramAgg implements IEsBuildAgg{

    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query){
        double interval=query.getFacetHistogramInterval();
        AggregationBuilder agg = AggregationBuilders.histogram("agg")
                .field("pubTimeStr")
                .interval(interval).subAggregation(AggregationBuilders.sum("revenue").field("emotionScore"));

        return agg;
    }

}
