/*
 * Converts the first facet field of a result into either flat name/count pairs or, for grouped
 * facets, one FacetGroupResult per value holding that value's sub-counts. Both shapes go into one
 * List<FacetResult>, so callers check the element type to tell them apart.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.torvarex.bigdata.haiheservice.bean.FacetGroupResult;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FacetGroupDataParser {

    private static Logger logger = LogManager.getLogger(FacetGroupDataParser.class);


    public List<FacetResult> parseRecords(List<EsApsFacetField> result) {

        List<FacetResult> facets = new ArrayList<>();
        if (result.size() != 0) {
            List<String> values = result.get(0).getValues();
            List<Long> counts = result.get(0).getCounts();
            List<Map<String, Long>> mapList = result.get(0).getMapList();
            for (int i = 0; i < values.size(); i++) {
                // The counts check gives the same answer on every iteration, so flat counts win
                // whenever present and the map list is then ignored; if both are null or empty
                // every value is skipped and the result is empty.
                if (counts!=null && !counts.isEmpty()) {
                    FacetResult facet = new FacetResult();
                    facet.setName(values.get(i));
                    facet.setValue(counts.get(i));
                    facets.add(facet);
                }else if (mapList != null && !mapList.isEmpty()) {
                    FacetGroupResult facetGroupResult = new FacetGroupResult();
                    // The map at index i belongs to values[i], and children follow the map's own
                    // iteration order; e.g. {a=3, b=1} under value x gives group x with children
                    // a:3 and b:1.
                    Map<String, Long> longMap = mapList.get(i);
                    List<FacetResult> list = new ArrayList<>();
                    for (Map.Entry<String, Long> entry : longMap.entrySet()) {
                        FacetResult facet = new FacetResult();
                        facet.setName(entry.getKey());
                        facet.setValue(entry.getValue());
                        list.add(facet);
                    }
                    facetGroupResult.setName(values.get(i));
                    facetGroupResult.setValues(list);
                    facets.add(facetGroupResult);
                }

            }
        }
        return facets;
    }
}
