/*
 * Carries a user-defined topic's keywords, name, sub value, topic id and includeSearch setting.
 * Which fields are required depends on the validation group the caller selects.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.torvarex.bigdata.haiheservice.annotation.StringEnumValidation;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class UserDefineTopic {

	/**
	 * Marker interfaces naming validation groups. Validating with AddTopic requires non-empty
	 * keywords and a non-blank name, while validating with UpdateTopic requires a non-null
	 * topicId.
	 */
	public interface AddTopic{ }
	public interface UpdateTopic{ }

	@NotEmpty(groups = AddTopic.class)
	private List<String> keywords;
	@NotBlank(groups = AddTopic.class)
	private String name;

	/**
	 * The custom validation accepts only the string "1" for sub.
	 */
	@StringEnumValidation(values = {"1"})
	private String sub;

	/**
	 * Public field with its own accessors; it must be non-null only when the UpdateTopic group is
	 * validated.
	 */
	@NotNull(groups = UpdateTopic.class)
	public Long topicId;

	private Integer includeSearch;

	public List<String> getKeywords() {
		return keywords;
	}

	public String getName() {
		return name;
	}

	public String getSub() {
		return sub;
	}

	public Long getTopicId() {
		return topicId;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

	public Integer getIncludeSearch() {
		return includeSearch;
	}

	public void setIncludeSearch(Integer includeSearch) {
		this.includeSearch = includeSearch;
	}
}
