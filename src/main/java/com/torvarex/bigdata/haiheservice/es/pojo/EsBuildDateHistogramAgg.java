/*
 * Builds a date-histogram aggregation named "agg" over pubTimeStr at the query's interval. Bucket
 * keys are formatted as "yyyy-MM-dd HH:mm:ss", and each bucket holds a "revenue" sum of
 * emotionScore.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.histogram.ExtendedBounds;

public class EsBuildDateHistogramAgg implements IEsBuildAgg{

    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query){

        String pubTimeBegin=query.getPubTimeBegin();
        String pubTimeEnd=query.getPubTimeEnd();
        DateHistogramInterval dateHistogramInterval=query.getFacetDateHistogramInterval();
        String field=query.getFacetField();

        // minDocCount(0) keeps empty buckets, so the series has no gaps between populated buckets.
        DateHistogramAggregationBuilder agg = AggregationBuilders.dateHistogram("agg")
                .field("pubTimeStr")
                .dateHistogramInterval(dateHistogramInterval)
                .format("yyyy-MM-dd HH:mm:ss")
                .minDocCount(0);
        // Bounds are applied only when both ends are non-empty. They stretch the buckets over the
        // whole requested range even where no documents match; without them, buckets span only the
        // matched data.
        if (!StringUtils.isEmpty(pubTimeBegin)&&!StringUtils.isEmpty(pubTimeEnd)){
            agg.extendedBounds(new ExtendedBounds(pubTimeBegin,pubTimeEnd));
        }
        agg.subAggregation(AggregationBuilders.sum("revenue").field("emotionScore"));

        return agg;
    }

}
