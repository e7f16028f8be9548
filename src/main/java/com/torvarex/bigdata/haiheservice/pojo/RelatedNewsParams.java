package com.torvarex.bigdata.haiheservice.pojo;

import com.torvarex.bigdata.haiheservice.annotation.StringEnumValidation;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Copied field by field into a new HotParams, whose setPage unboxes, so page and size keep the
 * HotParams defaults and must not be null. cluster or clusterId selects the news group.
 */
public class RelatedNewsParams {

	private String cluster;
	private String clusterId;
	@StringEnumValidation(values = {"1", "3", "7"})
	private String day;
	@NotNull
	private Integer page = 1;
	@NotNull
	private Integer size = HotParams.SIZE;
	private List<String> sortFields;

	public String getCluster() {
		return cluster;
	}

	public void setCluster(String cluster) {
		this.cluster = cluster;
	}

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public List<String> getSortFields() {
		return sortFields;
	}

	public void setSortFields(List<String> sortFields) {
		this.sortFields = sortFields;
	}
}
