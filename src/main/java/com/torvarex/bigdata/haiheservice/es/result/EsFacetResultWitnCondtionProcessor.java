/*
 * Builds the same single facet entry as the plain facet processor, bucket keys and document counts
 * from the aggregation named agg, and adds a third parallel list of metrics. For each kept bucket
 * the metric is the document count of its sub-bucket keyed -1 in the nested aggregation agg1, or 0
 * when there is none. Every kept bucket must carry agg1; if one does not, the exception turns the
 * whole result into a failure with the exception's message.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.util.ArrayList;
import java.util.List;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.aggregations.bucket.MultiBucketsAggregation;
import org.springframework.util.ObjectUtils;

public class EsFacetResultWitnCondtionProcessor implements EsResultProcessor<EsFeedbackQuery, SearchResponse> {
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
            List<Long> metrics = new ArrayList<>();
            for (MultiBucketsAggregation.Bucket entry : agg.getBuckets()) {
                Object key = entry.getKey();
                long docCount = entry.getDocCount();
                if (ObjectUtils.isEmpty(key)) {
                    continue;
                }
                values.add(String.valueOf(key));
                counts.add(docCount);
                // Reset for each bucket, so a bucket without a -1 sub-bucket reports 0 rather than
                // the previous bucket's value.
                long negtive = 0l;
                MultiBucketsAggregation agg1 = entry.getAggregations().get("agg1");
                for (MultiBucketsAggregation.Bucket entry1 : agg1.getBuckets()) {
                    Object key1 = entry1.getKey();
                    long docCount1 = entry1.getDocCount();
                    if (ObjectUtils.isEmpty(key1)) {
                        continue;
                    }
                    // Compares the key's string form, so a numeric key of -1 matches, and the
                    // break keeps only the first match; sub-buckets 1:4 and -1:3 under key x put 3
                    // in metrics at x's index.
                    if (String.valueOf(key1).equals("-1")) {
                        negtive = docCount1;
                        break;
                    }
                }
                metrics.add(negtive);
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
