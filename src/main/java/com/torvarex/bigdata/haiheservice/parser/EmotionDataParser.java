/*
 * Reads a single sentiment count from a JSON reply shaped as data.result.value and pairs it with
 * the topic held in the MapParams given at construction.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.Emotion;
import com.torvarex.bigdata.haiheservice.pojo.MapParams;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.IAliDataParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EmotionDataParser implements IAliDataParser<List<Emotion>> {

	private static Logger logger = LogManager.getLogger(EmotionDataParser.class);

	/**
	 * Supplies the topic used as the Emotion's name; getTopic is called on it whenever a result is
	 * present, so it must not be null then.
	 */
	private MapParams params;

	public EmotionDataParser(MapParams params) {
		this.params = params;
	}

	@Override
	public List<Emotion> parserData(String data) {

		JSONObject jsonObject = JSONUtils.getJSONObject(data);
		JSONObject dataObject = JSONUtils.getJSONObject("data", jsonObject);
		JSONObject resultObject = JSONUtils.getJSONObject("result", dataObject);

		List<Emotion> emotions = new ArrayList<>();
		try {
			// No result object gives an empty list; e.g. {"data":{"result":{"value":"42"}}} with
			// topic T gives one Emotion named T with count 42.
			if (resultObject != null) {
				Emotion emotion = new Emotion();
				emotion.setName(this.params.getTopic());
				emotion.setCount(Integer.parseInt(resultObject.getString("value")));
				emotions.add(emotion);
			}
		} catch (Exception e) {
			e.printStackTrace();
			emotions = null;
		}
		return emotions;
	}
}
