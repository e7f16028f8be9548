/*
 * Returns the prediction reply as a JSONObject and substitutes a fixed placeholder when the reply
 * is null or empty.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.IAliDataParser;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PredictResultParser implements IAliDataParser<JSONObject> {
	private static Logger logger = LogManager.getLogger(PredictResultParser.class);

	@Override
	public JSONObject parserData(String data) {
		logger.info("data = " + data);
		JSONObject object = new JSONObject();
		// For empty input, each of the four recommendation keys maps to an empty list, so readers
		// find an empty list instead of a missing key.
		if (StringUtils.isEmpty(data)) {
			object.put("recommendation_by_hotrate", Collections.EMPTY_LIST);
			object.put("recommendation_by_op_ind", Collections.EMPTY_LIST);
			object.put("recommendation_by_public_faith", Collections.EMPTY_LIST);
			object.put("recommendation_by_delivery_rate", Collections.EMPTY_LIST);
			logger.info("object = " + object);
		} else {
			// Non-empty input is parsed as a whole, and its keys are returned without any check
			// that these four are present.
			object = JSONUtils.getJSONObject(data);
		}

		return object;
	}
}
