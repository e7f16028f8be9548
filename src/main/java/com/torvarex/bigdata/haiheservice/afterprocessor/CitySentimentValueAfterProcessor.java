/*
 * Cleans up city facet results in two passes. The first drops an entry whose name is in the
 * district filter list. The second renames each remaining entry through the supplied name map. The
 * filter list is static, loaded once at class initialisation from the AliDataFilterManager
 * singleton, and shared by every instance.
 */
package com.torvarex.bigdata.haiheservice.afterprocessor;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.xz.AliDataFilterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySentimentValueAfterProcessor implements IAfterProcessor<List<FacetResult>> {

    private static List<String> filterPrivinceNames;

    static {
        filterPrivinceNames = AliDataFilterManager.getInstance().getDistrictFilterStrList();
    }

    Map<String, String> values = new HashMap<>();


    public CitySentimentValueAfterProcessor(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public void process(List<FacetResult> facetResults) {
        // cursor ends as the index of the last matching entry, and only that one entry is removed;
        // -1 means nothing matched.
        int cursor = -1;
        int size = facetResults.size();
        for (int i = 0; i < size; i++) {
            FacetResult bean = facetResults.get(i);
            String targetName = bean.getName();
            if (filterPrivinceNames.contains(targetName)) {
                cursor = i;
            }

        }
        if (cursor != -1) {
            facetResults.remove(cursor);
        }

        if (facetResults != null && facetResults.size() > 0) {
            for (int i = 0; i < facetResults.size(); i++) {
                FacetResult bean = facetResults.get(i);
                String targetName = bean.getName();
                // Names missing from the map keep their original text.
                if (values.containsKey(targetName)) {
                    bean.setName(values.get(targetName));
                }
            }
        }
    }
}
