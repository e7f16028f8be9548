/*
 * Turns the first facet field of a search result into name/count pairs that also carry a
 * per-bucket metric, stored as the negative value.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FacetDataWithCondtionParser {

    private static Logger logger = LogManager.getLogger(FacetDataWithCondtionParser.class);


    /**
     * Reads values, counts and metrics in step by index, so both lists must be at least as long as
     * values; an empty input yields an empty list and only the first facet field is read.
     */
    public List<FacetResult> parseRecords(List<EsApsFacetField> result) {

        List<FacetResult> facets = new ArrayList<>();
        if (result.size() != 0) {
            List<String> values = result.get(0).getValues();
            List<Long> counts = result.get(0).getCounts();
            List<Long> metrics = result.get(0).getMetrics();

            for (int i = 0; i < values.size(); i++) {
                FacetResult facet = new FacetResult();
                facet.setName(values.get(i));
                facet.setValue(counts.get(i));
                facet.setNegative(metrics.get(i));
                facets.add(facet);
            }
        }
        return facets;
    }
}
