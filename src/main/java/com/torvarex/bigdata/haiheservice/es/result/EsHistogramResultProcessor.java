/*
 * Reads a histogram aggregation named agg into one facet entry with three parallel lists per
 * bucket: the bucket key as formatted text, its document count, and the value of its sum
 * sub-aggregation named revenue. Buckets with an empty key are dropped from all three lists alike.
 * A missing aggregation, a sub-aggregation of another type or any other exception yields a failed
 * result holding the exception message.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.util.ArrayList;
import java.util.List;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.histogram.Histogram;
import org.elasticsearch.search.aggregations.metrics.sum.Sum;
import org.springframework.util.ObjectUtils;

public class EsHistogramResultProcessor implements EsResultProcessor<EsFeedbackQuery, SearchResponse> {
    @Override
    public EsFacetResult<List<EsApsFacetField>> processResult(EsFeedbackQuery query, SearchResponse response) {
        String name = query.getFacetField();
        EsFacetResult<List<EsApsFacetField>> facetResult = null;
        try {
            List<EsApsFacetField> list = new ArrayList<>();
            Aggregations aggregations = response.getAggregations();
            Histogram agg = aggregations.get("agg");
            EsApsFacetField apsFacetField = new EsApsFacetField();
            List<String> values = new ArrayList<>();
            List<Long> counts = new ArrayList<>();
            List<Long> metrics = new ArrayList<>();
            for (Histogram.Bucket entry : agg.getBuckets()) {
                Object key = entry.getKey();
                String keyAsString = entry.getKeyAsString();
                long docCount = entry.getDocCount();
                if (ObjectUtils.isEmpty(key)) {
                    continue;
                }
                // The formatted key string is stored rather than the raw key, so the text follows
                // whatever format the aggregation applies to its keys.
                values.add(keyAsString);
                counts.add(docCount);
                Sum sum = entry.getAggregations().get("revenue");
                double result = sum.getValue();
                // The cast truncates toward zero, so a sum of 12.9 becomes 12 and -3.7 becomes -3.
                metrics.add((long) result);
            }
            apsFacetField.setName(name);
            apsFacetField.setValues(values);
            apsFacetField.setCounts(counts);
            apsFacetField.setMetrics(metrics);
            list.add(apsFacetField);
            facetResult = new EsFacetResult<>(list, true);
        } catch (Exception e) {
            facetResult = new EsFacetResult<>(e.getMessage(), false);
        }
        return facetResult;
    }
}
