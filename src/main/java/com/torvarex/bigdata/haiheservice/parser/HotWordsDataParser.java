/*
 * Reads data.result.listData from a JSON reply and turns each entry's name and count into a
 * HotWords item, keeping the array order.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.HotWords;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.IAliDataParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HotWordsDataParser implements IAliDataParser<List<HotWords>> {

	private static Logger logger = LogManager.getLogger(HotWordsDataParser.class);

	@Override
	public List<HotWords> parserData(String data) {

		JSONObject jsonObject = JSONUtils.getJSONObject(data);
		JSONObject dataObject = JSONUtils.getJSONObject("data", jsonObject);
		JSONObject resultObject = JSONUtils.getJSONObject("result", dataObject);
		JSONArray listDataArray = JSONUtils.getJSONArray("listData", resultObject);

		// A missing listData array gives null, while an empty array gives an empty list.
		if (listDataArray != null) {
			int length = listDataArray.size();
			List<HotWords> words = new ArrayList<>();
			try {
				for (int i = 0; i < length; i++) {
					JSONObject object = listDataArray.getJSONObject(i);
					// Null entries are skipped rather than failing the whole list.
					if (object != null) {
						String name = object.getString("name");
						// getString yields the count's text whether it was sent as a string or a
						// number; e.g. "7" and 7 both give 7, and a missing or non-integer count
						// aborts the loop.
						int count = Integer.parseInt(object.getString("count"));

						HotWords word = new HotWords();
						word.setName(name);
						word.setCount(count);
						words.add(word);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				words = null;
				logger.error("param listData failed", e);
			}
			return words;
		}

		return null;
	}


}
