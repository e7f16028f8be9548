/*
 * Sorts facet results in place, largest value first, and logs an error instead of throwing if the
 * sort fails.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CitySentimentSortAfterProcessor implements IAfterProcessor<List<FacetResult>>{
    private static Logger logger = LogManager.getLogger(CitySentimentSortAfterProcessor.class);
    @Override
    public void process(List<FacetResult> facetResults) {
        try {

            Collections.sort(facetResults, (left, right) -> {

                // Each value is parsed from its string form, so a value that is not an integer
                // string throws and is caught below.
                return Integer.valueOf(right.getValue().toString()) - Integer.valueOf(left.getValue().toString());   //降序
			});
        } catch (Exception e) {
            logger.error("sorting_failure");
        }
    }
}
