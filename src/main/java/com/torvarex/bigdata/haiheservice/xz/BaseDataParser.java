/*
 * Gives subclasses the array found at data.records in a JSON response string, and parseRecords
 * turns that array into the result type T.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;

public abstract class BaseDataParser<T> implements IAliDataParser<T>{

	public T parserData(String data) {
		JSONObject jsonObject = JSONUtils.getJSONObject(data);
		JSONObject dataObject = JSONUtils.getJSONObject("data", jsonObject);
		JSONArray resultArray = JSONUtils.getJSONArray("records", dataObject);
		return parseRecords(resultArray);
		
	}
	
	protected abstract T parseRecords(JSONArray resultArray);

}
