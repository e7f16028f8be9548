/*
 * Reads the date histogram "agg" from a response into a single EsApsFacetField named after the
 * query's facet field. It fills three parallel lists per bucket: key, document count and the
 * "revenue" sum. Any exception, such as a missing aggregation, is returned as a failed
 * EsFacetResult carrying its message.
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

/**
 * 处理日期直方图聚合结果，附带每个时间段的 revenue 求和值
 */
public class EsDateHistogramResultProcessor implements EsResultProcessor<EsFeedbackQuery, SearchResponse> {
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
            // Buckets are kept in response order, and index i in values, counts and metrics always
            // describes the same bucket.
            for (Histogram.Bucket entry : agg.getBuckets()) {
                Object key = entry.getKey();
                String keyAsString = entry.getKeyAsString();
                long docCount = entry.getDocCount();
                // A bucket with an empty key is left out of all three lists, which keeps them
                // aligned.
                if(!ObjectUtils.isEmpty(key)){
                    values.add(keyAsString);
                    counts.add(docCount);
                    // Every kept bucket must carry a sum named "revenue". If it is absent, sum is
                    // null and the exception fails the whole result.
                    Sum sum = entry.getAggregations().get("revenue");
                    double result = sum.getValue();
                    // The cast truncates toward zero, so a sum of 12.9 is stored as 12.
                    metrics.add((long)result);
                }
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
