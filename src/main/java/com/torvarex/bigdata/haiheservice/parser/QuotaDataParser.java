/*
 * Decides whether a quota update succeeded by reading the code field of a JSON reply.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class QuotaDataParser {

	private static Logger logger = LogManager.getLogger(QuotaDataParser.class);

	/**
	 * 解析配额更新结果，code为10000时返回true
	 */
	public boolean parseRecords(String result) {
		logger.info("cmc result=" + result);
		JSONObject jsonObject = JSONUtils.getJSONObject(result);
		// String.valueOf lets a numeric 10000 and a text "10000" both match, while a missing code
		// becomes "null" and counts as a failure.
		String code  = String.valueOf(jsonObject.get("code"));
		if(code.equals("10000")){
			return true;
		}else {
			logger.error("配额更新失败");
			return false;
		}
	}

}
