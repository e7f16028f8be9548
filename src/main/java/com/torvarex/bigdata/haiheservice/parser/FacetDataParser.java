/*
 * Converts the facet fields of a facet search into name/count pairs, reading only the first
 * field's parallel values and counts lists.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.xz.FacetSearchDataParser;
import com.taobao.kelude.aps.feedback.model.ApsFacetField;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FacetDataParser extends FacetSearchDataParser<List<FacetResult>> {

	private static Logger logger = LogManager.getLogger(FacetDataParser.class);

	@Override
	protected List<FacetResult> parseRecords(List<ApsFacetField> result) {

		List<FacetResult> facets = new ArrayList<>();

		// An empty field list gives an empty result; e.g. values [a, b] with counts [3, 5] give
		// a=3 and b=5, so counts must be at least as long as values.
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
