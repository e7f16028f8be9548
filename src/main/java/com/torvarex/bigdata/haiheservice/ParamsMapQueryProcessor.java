/*
 * Fills a query parameter map from MapParams. process replaces the internal map with the caller's
 * map and then runs the setter chain, so every value lands in the caller's map; each setter
 * returns this for chaining. Some keys are always written, with defaults, while others appear only
 * when their parameter is present.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.pojo.MapParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ParamsMapQueryProcessor implements IMapQueryProcessor {
	private Map<String, Object> query = new HashMap<String, Object>();
	private MapParams params;

	public ParamsMapQueryProcessor(MapParams params) {
		this.params = params;
	}

	protected void setMapParams() {
		setMonitorTopicId().setTime().setTimeType().setSourceType()
				.setSourceIdentifier().setProductId();
	}

	protected ParamsMapQueryProcessor setMonitorTopicId() {
		Integer monitorTopicId = params.getMonitorTopicId();
		// A missing topic id is sent as 0 rather than being omitted.
		if (monitorTopicId == null) {
			monitorTopicId = 0;
		}
		query.put("keyWordTopicId", monitorTopicId);
		return this;
	}

	protected ParamsMapQueryProcessor setTime() {
		// Formats the parameter time, or the current time when none is given, as an eight-digit
		// year, month and day string.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(new Date());
		if (params.getTime() != null) {
			currentDate.setTime(params.getTime());
		}
		query.put("time", formatter.format(currentDate.getTime()));
		return this;
	}

	protected ParamsMapQueryProcessor setTimeType() {
		String timeType = params.getTimeType();
		// Written even when null, so the map always holds a timeType key.
		query.put("timeType", timeType);
		return this;
	}

	protected ParamsMapQueryProcessor setSourceType() {
		if (!StringUtils.isEmpty(params.getSourceType())) {
			query.put("sourceType", params.getSourceType());
		}
		return this;
	}

	protected ParamsMapQueryProcessor setSourceIdentifier() {
		if (!StringUtils.isEmpty(params.getSourceIdentifier())) {
			query.put("sourceIdentifier", params.getSourceIdentifier());
		}
		return this;
	}

	protected ParamsMapQueryProcessor setProductId() {
		if (params.getProductId() != null) {
			query.put("productId", params.getProductId());
		}
		return this;
	}

	@Override
	public void process(Map<String, Object> query) throws Exception {
		this.query = query;
		setMapParams();
	}

}
