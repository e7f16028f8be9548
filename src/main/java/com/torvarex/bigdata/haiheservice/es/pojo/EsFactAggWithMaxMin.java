/*
 * Builds a single-value metric "agg": the maximum of maxField when that is set, otherwise the
 * minimum of minField, otherwise a max on maxField as given.
 */
package com.torvarex.bigdata.haiheservice.es.pojo;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;

public class EsFactAggWithMaxMin implements IEsBuildAgg {
    @Override
    public AggregationBuilder buildAgg(EsFeedbackQuery query) {
        String maxField = query.getMaxField();
        String minField = query.getMinField();
        if (StringUtils.isNotBlank(maxField)) {
            return AggregationBuilders.max("agg").field(maxField);
        } else if (StringUtils.isNotBlank(minField)) {
            return  AggregationBuilders.min("agg").field(minField);
        }
        // Reached only when both maxField and minField are null or blank.
        return AggregationBuilders.max("agg").field(maxField);
    }
}
