/*
 * Renames county facet results in place through the supplied map. Entries whose names are not keys
 * keep their names, and list order and values stay as they are.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountySentimentValueAfterProcessor implements IAfterProcessor<List<FacetResult>> {

    Map<String, String> values = new HashMap<>();


    public CountySentimentValueAfterProcessor(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public void process(List<FacetResult> facetResults) {
        // An empty list passes through unchanged.
        if (facetResults != null && facetResults.size() > 0) {

            int size = facetResults.size();

            for (int i = 0; i < size; i++) {

                FacetResult bean = facetResults.get(i);

                String targetName = bean.getName();

                if (values.containsKey(targetName)) {

                    bean.setName(values.get(targetName));

                }
            }
        }
    }
}
