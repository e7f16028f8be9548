/*
 * Turns the first facet field of a search result into a flat list of name/count pairs.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FacetDataParser {

    private static Logger logger = LogManager.getLogger(FacetDataParser.class);


    /**
     * Pairs values and counts by index, so counts must be at least as long as values or get
     * throws; an empty input gives an empty list, a null one throws, and facet fields after the
     * first are ignored.
     */
    public List<FacetResult> parseRecords(List<EsApsFacetField> result) {

        List<FacetResult> facets = new ArrayList<>();
        if (result.size() != 0) {
            List<String> values = result.get(0).getValues();
            List<Long> counts = result.get(0).getCounts();
            for (int i = 0; i < values.size(); i++) {
                FacetResult facet = new FacetResult();
                facet.setName(values.get(i));
                facet.setValue(counts.get(i));
                facets.add(facet);
            }
        }
        return facets;
    }
}
