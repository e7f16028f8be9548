/*
 * Builds the Elasticsearch aggregation named "agg" from an EsFeedbackQuery, with a shape chosen by
 * the query type. "day", "hour" and "minute" give a date histogram on pubTimeStr whose interval is
 * typeValue of that unit. "source" gives a terms grouping on source. Any other type, including
 * blank, gives a terms grouping on the facet field split by emotionTendency. The time and source
 * shapes get an "agg1" sub-aggregation on the facet field only when a facet field is given.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;

public class EsFactAggWithEmotionTendency implements IEsBuildAgg {
    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query) {
        String field = query.getFacetField();
        Integer facetLimit = query.getFacetLimit();
        Integer facetMincount = query.getFacetMincount();
        String type = query.getType();
        Integer typeValue = query.getTypeValue();
        // A null or blank type, or a value other than the four cases, skips the switch and ends at
        // the facet-field grouping below.
        if (StringUtils.isNotBlank(type)) {
            switch (type) {
                case "day":
                    // Each bucket spans typeValue days, so typeValue 7 gives seven-day buckets
                    // whose keys are formatted as yyyy-MM-dd.
                    AggregationBuilder dateHis = AggregationBuilders.dateHistogram("agg")
                            .field("pubTimeStr")
                            .dateHistogramInterval(DateHistogramInterval.days(typeValue))
                            .format("yyyy-MM-dd");

                    if (StringUtils.isNotBlank(field)) {
                        // Within each time bucket, up to facetLimit field values with at least
                        // facetMincount documents each; facetMincount must be non-null here
                        // because intValue() is called on it.
                        dateHis.subAggregation(AggregationBuilders.terms("agg1").field(field).size(facetLimit).minDocCount(facetMincount.intValue()));
                    }
                    return dateHis;
                case "hour":
                    AggregationBuilder dateHis1 = AggregationBuilders.dateHistogram("agg")
                            .field("pubTimeStr")
                            .dateHistogramInterval(DateHistogramInterval.hours(typeValue))
                            .format("yyyy-MM-dd HH");

                    if (StringUtils.isNotBlank(field)) {
                        dateHis1.subAggregation(AggregationBuilders.terms("agg1").field(field).size(facetLimit).minDocCount(facetMincount.intValue()));
                    }
                    return dateHis1;
                case "minute":
                    AggregationBuilder mHis = AggregationBuilders.dateHistogram("agg")
                            .field("pubTimeStr")
                            .dateHistogramInterval(DateHistogramInterval.minutes(typeValue))
                            .format("yyyy-MM-dd HH:mm");

                    if (StringUtils.isNotBlank(field)) {
                        // Unlike the day and hour cases, minutes count distinct field values per
                        // bucket, so "agg1" is a single number rather than a list of buckets.
                        mHis.subAggregation(AggregationBuilders.cardinality("agg1").field(field));
                    }
                    return mHis;
                case "source":
                    // No size is set, so the number of source buckets uses the terms default.
                    AggregationBuilder aggre = AggregationBuilders.terms("agg").field("source");
                    if (StringUtils.isNotBlank(field)) {
                        aggre.subAggregation(AggregationBuilders.terms("agg1").field(field).size(facetLimit).minDocCount(facetMincount.intValue()));
                    }
                    return aggre;
            }
        }
        // On this path field, facetLimit and facetMincount are used with no blank check, so a
        // caller reaching it must supply all three.
        TermsAggregationBuilder aggregation = AggregationBuilders.terms("agg").field(field).size(facetLimit).minDocCount(facetMincount.intValue());
       // Each facet bucket is broken down by emotionTendency using the default terms size and
       // minimum count.
       aggregation.subAggregation(AggregationBuilders.terms("agg1").field("emotionTendency"));
        return aggregation;
    }
}
