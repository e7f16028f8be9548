/*
 * Builds a terms aggregation named "agg" on the query's facet field, returning up to facetLimit
 * most frequent values that each have at least facetMincount documents.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;

public class EsBuildFacetAgg implements IEsBuildAgg{

    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query){
        String field=query.getFacetField();
        // Both values are unboxed by size() and minDocCount(), so a null limit or mincount throws
        // NullPointerException.
        Integer facetLimit=query.getFacetLimit();
        Integer facetMincount=query.getFacetMincount();

        TermsAggregationBuilder termsAggregationBuilder =
                AggregationBuilders.terms("agg").
                        field(field).size(facetLimit).minDocCount(facetMincount);
        return termsAggregationBuilder;
    }

}
