/*
 * Reads any multi-bucket "agg" into one EsApsFacetField named after the facet field. When a bucket
 * has no "agg1" sub-aggregation, its key and document count are recorded. When it has one, its key
 * and a map from each "agg1" bucket key to that bucket's count are recorded instead. Exceptions
 * are printed and returned as a failed EsFacetResult with the message.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.MultiBucketsAggregation;
import org.springframework.util.ObjectUtils;

public class EsFacetGroupResultProcessor implements EsResultProcessor<EsFeedbackQuery, SearchResponse> {
    @Override
    public EsFacetResult<List<EsApsFacetField>> processResult(EsFeedbackQuery query, SearchResponse response) {
        String name = query.getFacetField();
        String type = query.getType();
        EsFacetResult<List<EsApsFacetField>> facetResult = null;
        try {
            List<EsApsFacetField> list = new ArrayList<>();
            Aggregations aggregations = response.getAggregations();
            MultiBucketsAggregation agg = aggregations.get("agg");
            EsApsFacetField apsFacetField = new EsApsFacetField();
            List<String> values = new ArrayList<>();
            List<Long> counts = new ArrayList<>();
            List<Map<String,Long>> mapList = new ArrayList<>();
            for (MultiBucketsAggregation.Bucket entry : agg.getBuckets()) {
                Object key = entry.getKey();
                String keyAsString = entry.getKeyAsString();
                long docCount = entry.getDocCount();
                // Null when this bucket has no sub-aggregation named "agg1", which selects the
                // plain key-and-count branch.
                MultiBucketsAggregation agg1 = entry.getAggregations().get("agg1");
                if(agg1 == null){
                    if(!ObjectUtils.isEmpty(key)){
                        // Prefers the formatted key, such as a histogram's date string, and falls
                        // back to the raw key when it is blank.
                        if(StringUtils.isNotBlank(keyAsString)){
                            values.add(keyAsString);
                        }else {
                            values.add(String.valueOf(key));
                        }
                        // In this branch counts grows alongside values, while mapList stays
                        // untouched.
                        counts.add(docCount);
                    }
                }else {
                    if(!ObjectUtils.isEmpty(key)){
                        if(StringUtils.isNotBlank(keyAsString)){
                            values.add(keyAsString);
                        }else {
                            values.add(String.valueOf(key));
                        }
                        // In this branch mapList grows alongside values and counts stays
                        // untouched. For example, key "a" with agg1 buckets x:5 and y:2 adds "a"
                        // and {x=5, y=2}.
                        Map<String,Long> map = new HashMap<>();
                        for (MultiBucketsAggregation.Bucket bucket :agg1.getBuckets()) {
                            Object bucketKey = bucket.getKey();
                            Long bucketDocCount = bucket.getDocCount();
                            // Sub-buckets with empty keys are dropped. Keys that give the same
                            // toString overwrite each other, and the later count wins.
                            if(!ObjectUtils.isEmpty(bucketKey)){
                                map.put(bucketKey.toString(),bucketDocCount);
                            }
                        }
                        mapList.add(map);
                    }
                }

            }
            apsFacetField.setName(name);
            apsFacetField.setValues(values);
            apsFacetField.setCounts(counts);
            apsFacetField.setMapList(mapList);
            list.add(apsFacetField);
            facetResult = new EsFacetResult<>(list, true);
        } catch (Exception e) {
            facetResult = new EsFacetResult<>(e.getMessage(), false);
            e.printStackTrace();
        }
        return facetResult;
    }
}
