/*
 * Turns the query's TermAggBucket list into a filters aggregation named "agg" with one keyed
 * filter per bucket. A document falls in a bucket when the bucket's field contains any of its
 * values as a phrase. A null or empty list returns null, so callers must handle having no
 * aggregation.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import java.util.List;
import java.util.stream.Collectors;

import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.filters.FiltersAggregator;

public class EsTermBucketAgg implements IEsBuildAgg {
    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query) {
        List<TermAggBucket> termAggBuckets = query.getTermAggBuckets();
        if (termAggBuckets != null && !termAggBuckets.isEmpty()) {
            List<FiltersAggregator.KeyedFilter> queryBuilders = termAggBuckets.stream().map(x -> {
                BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
                // Only should clauses are added, so the bool query matches when at least one
                // phrase matches; values ["a","b"] catch documents with either phrase. A bucket
                // with an empty value list gets a clause-free bool query, which matches every
                // document.
                x.getValue().forEach(y -> {
                    boolQueryBuilder.should(QueryBuilders.matchPhraseQuery(x.getField(), y));
                });
                // aggName becomes this filter's bucket key in the response.
                return new FiltersAggregator.KeyedFilter(x.getAggName(), boolQueryBuilder);
            }).collect(Collectors.toList());
            return AggregationBuilders.filters("agg", queryBuilders.toArray(new FiltersAggregator.KeyedFilter[queryBuilders.size()]));
        }
        return null;
    }
}
