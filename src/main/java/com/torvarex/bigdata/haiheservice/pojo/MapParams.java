/*
 * Holds the optional filters of one query as a mutable bean. Every field is a wrapper or object
 * type, so a field the caller leaves out reads as null rather than 0 or false.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import java.util.Date;

/**
 * Parameters of the outer map, hot-word and emotion queries. A null monitorTopicId is sent as 0
 * and a null time as today.
 */
public class MapParams {

	private Integer monitorTopicId;
	private Date time;
	private String timeType;
	private String sourceType;
	private String sourceIdentifier;
	private Integer productId;
	private String topic;

	public Integer getMonitorTopicId() {
		return monitorTopicId;
	}

	public void setMonitorTopicId(Integer monitorTopicId) {
		this.monitorTopicId = monitorTopicId;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceIdentifier() {
		return sourceIdentifier;
	}

	public void setSourceIdentifier(String sourceIdentifier) {
		this.sourceIdentifier = sourceIdentifier;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
}
