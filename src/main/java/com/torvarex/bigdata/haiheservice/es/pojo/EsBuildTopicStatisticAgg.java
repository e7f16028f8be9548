/*
 * Groups documents by exact cluster.keyword, dropping clusters with fewer than facetMincount
 * documents. Each cluster bucket carries top hits sorted newest pubTime first, plus a histogram
 * over pubTimeStr at facetHistogramInterval. Each histogram bucket holds the summed emotionScore,
 * an approximate count of distinct tbNickname values and per-source counts.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.histogram.HistogramAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.sort.SortOrder;

public class EsBuildTopicStatisticAgg implements IEsBuildAgg {
    public EsBuildTopicStatisticAgg() {

    }

    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query) {
        double interval = query.getFacetHistogramInterval();
        // getFacetPos caps this at facetLimit and at 100 clusters.
        Integer size = EsBuilderPos.getFacetPos(query);
        Integer facetMincount = query.getFacetMincount();


        AggregationBuilder histogram = AggregationBuilders.histogram("histogram").field("pubTimeStr")
                .interval(interval)
                .subAggregation(AggregationBuilders.sum("emotionscore").field("emotionScore"))
                .subAggregation(AggregationBuilders.cardinality("tbnickname").field("tbNickname"))
                .subAggregation(AggregationBuilders.terms("source").field("source"));


        AggregationBuilder agg = AggregationBuilders.terms("agg").field("cluster.keyword")
                .size(size)
                .minDocCount(facetMincount)
                .subAggregation(AggregationBuilders.topHits("top").sort("pubTime", SortOrder.DESC))
                .subAggregation(histogram);
        return agg;
    }

}
