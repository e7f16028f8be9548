/*
 * Renames county facets through the supplied map and merges the ones that map to the same label by
 * summing their values. Entries whose names are not keys in the map are dropped. The list is then
 * refilled from a HashMap, so input order is lost.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountySentimentSourceAfterProcessor implements IAfterProcessor<List<FacetResult>> {

    Map<String, String> values = new HashMap<>();


    public CountySentimentSourceAfterProcessor(Map<String, String> values) {
        this.values = values;
    }


    @Override
    public void process(List<FacetResult> facetResults) {
        Map<String, FacetResult> map = new HashMap<>();
        if (facetResults != null && facetResults.size() > 0) {

            int size = facetResults.size();

            for (int i = 0; i < size; i++) {

                FacetResult bean = facetResults.get(i);

                String targetName = bean.getName();

                if (values.containsKey(targetName)) {

                    // The first entry for a label is renamed and kept as the merged object, and
                    // later entries add their values to it. Example: A→X with 3 and B→X with 4
                    // become one X with 7.
                    FacetResult facetResult = map.get(values.get(targetName));
                    if (null == facetResult) {
                        bean.setName(values.get(targetName));
                        map.put(values.get(targetName), bean);
                    } else {
                        facetResult.setValue(facetResult.getValue() + bean.getValue());
                    }
                }
            }
        }
        // This runs even when nothing matched, so an input with no mapped names ends empty.
        facetResults.clear();
        facetResults.addAll(map.values());

    }
}
