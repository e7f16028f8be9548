/*
 * Groups documents into terms buckets on the facet field. Each bucket carries its newest document,
 * the average emotionScore and the latest pubTime. EsBuildSort.getFacetSort and
 * EsBuilderPos.getFacetPos supply the ordering and the bucket count. Buckets are ordered by one of
 * those two metrics when the facet sort names emotionScore or pubTime.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;

public class EsHotEventAndNewsAgg implements IEsBuildAgg {

    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query) {
        String field = query.getFacetField();
        FieldSortBuilder facetSort = EsBuildSort.getFacetSort(query);
        int size = EsBuilderPos.getFacetPos(query);
        Integer facetMincount = query.getFacetMincount();

        TermsAggregationBuilder aggregation = AggregationBuilders.terms("agg").field(field).size(size).minDocCount(facetMincount.intValue());
        // A sort on emotionScore or pubTime becomes ordering by the matching sub-aggregation,
        // descending when the sort is DESC. Any other field keeps the terms default order.
        // facetSort must be non-null.
        if (facetSort.getFieldName().equals("emotionScore")) {
            if (SortOrder.DESC == facetSort.order()) {
                aggregation.order(Terms.Order.aggregation("avg_emotionScore", false));
            } else {
                aggregation.order(Terms.Order.aggregation("avg_emotionScore", true));
            }
        } else if (facetSort.getFieldName().equals("pubTime")) {
            if (SortOrder.DESC == facetSort.order()) {
                aggregation.order(Terms.Order.aggregation("newest_pubime", false));
            } else {
                aggregation.order(Terms.Order.aggregation("newest_pubime", true));
            }
        }

        // These names must match the ones used in order() above, because terms ordering refers to
        // sub-aggregations by name. "top" keeps one hit, the most recent by pubTime.
        aggregation.subAggregation(AggregationBuilders.topHits("top").size(1).sort("pubTime", SortOrder.DESC))
                .subAggregation(AggregationBuilders.avg("avg_emotionScore").field("emotionScore"))
                .subAggregation(AggregationBuilders.max("newest_pubime").field("pubTime"));
        return aggregation;
    }
}
