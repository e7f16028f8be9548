/*
 * Chooses an aggregation by the request type: a terms aggregation on source, or a date histogram
 * over pubTimeStr in steps of typeValue days, hours or minutes. The outer aggregation is always
 * named agg and any inner one agg1, so callers read results by the same names whatever the type.
 * When the facet field is set, it becomes agg1: a distinct-value count under source, or a terms
 * breakdown of up to pageSize values under the histograms.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;

public class EsFactAggWithEmotionRepetitionTendency implements IEsBuildAgg{
    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query) {
        //按来源聚合，或按天、小时、分钟为单位做时间直方图
        String field = query.getFacetField();
        Integer pageSize = query.getPageSize();
        Integer typeValue = query.getTypeValue();
        Integer facetMincount = query.getFacetMincount();
        String type = query.getType();
        // The blank check also keeps a null type out of the switch, where switching on a null
        // String throws NullPointerException.
        if(StringUtils.isNotBlank(type)){
            switch (type){
                case "source":
                    // Uses the default terms bucket count; agg1 here is a single cardinality
                    // value, not a set of buckets.
                    TermsAggregationBuilder aggre = AggregationBuilders.terms("agg").field("source");
                    if (StringUtils.isNotBlank(field)) {
                        aggre.subAggregation(AggregationBuilders.cardinality("agg1").field(field));
                    }
                    return aggre;
                // typeValue sets the bucket width, so 7 gives seven-day buckets keyed as
                // yyyy-MM-dd, and it must be non-null for the unboxing. No outer min doc count is
                // set here, so empty buckets between the first and last hit are returned, unlike
                // in the fallback.
                case "day":
                    DateHistogramAggregationBuilder dayHis = AggregationBuilders.dateHistogram("agg")
                            .field("pubTimeStr")
                            .dateHistogramInterval(DateHistogramInterval.days(typeValue)).format("yyyy-MM-dd");
                    if (StringUtils.isNotBlank(field)) {
                        dayHis.subAggregation(AggregationBuilders.terms("agg1").field(field).size(pageSize).minDocCount(facetMincount));
                    }
                    return dayHis;

                // Same scheme as the day case, with keys carrying the hour.
                case "hour":
                    DateHistogramAggregationBuilder dateHis = AggregationBuilders.dateHistogram("agg").field("pubTimeStr")
                            .dateHistogramInterval(DateHistogramInterval.hours(typeValue)).format("yyyy-MM-dd HH");
                    if (StringUtils.isNotBlank(field)) {
                        dateHis.subAggregation(AggregationBuilders.terms("agg1").field(field).size(pageSize).minDocCount(facetMincount));
                    }
                    return dateHis;
                // Same scheme, with keys carrying hour and minute.
                case "minute":
                    DateHistogramAggregationBuilder mHis = AggregationBuilders.dateHistogram("agg").field("pubTimeStr")
                            .dateHistogramInterval(DateHistogramInterval.minutes(typeValue)).format("yyyy-MM-dd HH:mm");
                    if (StringUtils.isNotBlank(field)) {
                        mHis.subAggregation(AggregationBuilders.terms("agg1").field(field).size(pageSize).minDocCount(facetMincount));
                    }
                    return mHis;
                default:
                    break;
            }

        }

        // This fallback is used when type is blank or unrecognised. It always adds agg1, whether
        // or not field is set. Empty minutes are left out, as alarmNews reads the first agg1 value
        // of every bucket.
        AggregationBuilder aggregationBuilder = AggregationBuilders.dateHistogram("agg").field("pubTimeStr")
                .dateHistogramInterval(DateHistogramInterval.minutes(typeValue)).format("yyyy-MM-dd HH:mm")
                .minDocCount(facetMincount)
                .subAggregation(AggregationBuilders.terms("agg1").field(field).size(pageSize).minDocCount(facetMincount));
        return aggregationBuilder;
    }
}
