package com.torvarex.bigdata.haiheservice.pojo;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * topicId is the numeric id of a monitor topic; handlers parse it with Long.valueOf.
 */
public class TopicHotEventParams extends HotParams {
	@NotEmpty
	private String topicId;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
