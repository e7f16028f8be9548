/*
 * Turns the bucket aggregation named agg in a search response into one facet entry, named after
 * the query's facet field, with two parallel lists of bucket keys and document counts. Any
 * exception while reading, such as a missing aggregation or one of another type, becomes a failed
 * result carrying the exception message instead of being thrown.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.util.ArrayList;
import java.util.List;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.aggregations.bucket.MultiBucketsAggregation;
import org.springframework.util.ObjectUtils;

public class EsFacetResultProcessor implements EsResultProcessor<EsFeedbackQuery, SearchResponse> {
    @Override
    public EsFacetResult<List<EsApsFacetField>> processResult(EsFeedbackQuery query, SearchResponse response) {
        String name = query.getFacetField();
        EsFacetResult<List<EsApsFacetField>> facetResult = null;
        try {
            List<EsApsFacetField> list = new ArrayList<>();
            MultiBucketsAggregation agg = response.getAggregations().get("agg");
            EsApsFacetField apsFacetField = new EsApsFacetField();
            List<String> values = new ArrayList<>();
            List<Long> counts = new ArrayList<>();
            for (MultiBucketsAggregation.Bucket entry : agg.getBuckets()) {
                Object key = entry.getKey();
                long docCount = entry.getDocCount();
                // ObjectUtils.isEmpty skips null keys and empty strings, and skipping before both
                // adds keeps values and counts the same length: buckets a:5, "":3, b:2 give values
                // [a, b] and counts [5, 2].
                if (ObjectUtils.isEmpty(key)) {
                    continue;
                }
                values.add(String.valueOf(key));
                counts.add(docCount);
            }
            apsFacetField.setName(name);
            apsFacetField.setValues(values);
            apsFacetField.setCounts(counts);
            list.add(apsFacetField);
            facetResult = new EsFacetResult<>(list, true);
        } catch (Exception e) {
            facetResult = new EsFacetResult<>(e.getMessage(), false);
        }
        return facetResult;
    }
}
