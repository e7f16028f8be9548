/*
 * Reads the "agg" max or min metric, chosen by the query type "max" or "min", and returns it as
 * the totalCount of a new EsPagedResult. Any exception is printed and null is returned. This
 * includes any other type, which leaves value null.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import java.util.ArrayList;
import java.util.List;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.aggregations.metrics.max.Max;
import org.elasticsearch.search.aggregations.metrics.min.Min;

/**
 * 处理max或者min检索返回对应的结果值
 */
public class EsFacetMaxMinResultProcessor {
    public EsPagedResult<EsSearchResult> processResult(EsFeedbackQuery query, SearchResponse response){
        EsPagedResult esPagedResult = null;
        String type = query.getType();
        try {
            List<EsSearchResult> list = new ArrayList<>();
            Double value = null;
            if("max".equals(type)){
                Max agg = response.getAggregations().get("agg");
                value = agg.getValue();
            }
            if("min".equals(type)){
                Min agg = response.getAggregations().get("agg");
                value = agg.getValue();
            }
            esPagedResult = new EsPagedResult();
            // intValue truncates the double toward zero, so 42.8 becomes 42.
            esPagedResult.setTotalCount(value.intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return esPagedResult;
    }
}
