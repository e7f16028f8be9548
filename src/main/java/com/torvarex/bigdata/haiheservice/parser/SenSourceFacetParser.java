/*
 * Reads the data.result array of a JSON reply and turns each entry's count into a SenSourceFacet
 * that holds only that feedback count, keeping the array order.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.SenSourceFacet;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.IAliDataParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SenSourceFacetParser implements IAliDataParser<List<SenSourceFacet>> {

	private static Logger logger = LogManager.getLogger(SenSourceFacetParser.class);

	@Override
	public List<SenSourceFacet> parserData(String data) {

		JSONObject jsonObject = JSONUtils.getJSONObject(data);
		JSONObject dataObject = JSONUtils.getJSONObject("data", jsonObject);
		JSONArray listDataArray = JSONUtils.getJSONArray("result", dataObject);
		logger.info("listDataArray2="+listDataArray);

		// A missing array gives an empty list, and null entries inside the array are skipped.
		if (listDataArray != null) {
			int length = listDataArray.size();
			List<SenSourceFacet> facets = new ArrayList<>();
			try {
				for (int i = 0; i < length; i++) {
					JSONObject object = listDataArray.getJSONObject(i);
					if (object != null) {
						// The count's text must parse as an int; e.g. "12" or 12 gives 12, while a
						// missing or non-integer count raises an exception and stops the loop.
						int count = Integer.parseInt(object.getString("count"));

						SenSourceFacet facet = new SenSourceFacet();
						facet.setFeedbackCount(count);
						facets.add(facet);
					}
				}
				return facets;
			} catch (Exception e) {
				e.printStackTrace();
				facets = null;
				logger.error("param listData failed", e);
			}
		}
		return Collections.emptyList();
	}
}
