/*
 * Builds a numeric histogram named "agg" over the query's facet field at the query's interval,
 * summing emotionScore into a "revenue" sub-aggregation per bucket.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;

public class EsBuildEventFacetAgg implements IEsBuildAgg{

    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query){
        String field=query.getFacetField();
        // Buckets are fixed-width ranges; for example, an interval of 10 puts values from 0 up to
        // 10 in bucket 0 and values from 10 up to 20 in bucket 10.
        double interval=query.getFacetHistogramInterval();
        AggregationBuilder agg = AggregationBuilders.histogram("agg")
                .field(field)
                .interval(interval).subAggregation(AggregationBuilders.sum("revenue").field("emotionScore"));

        return agg;
    }

}
