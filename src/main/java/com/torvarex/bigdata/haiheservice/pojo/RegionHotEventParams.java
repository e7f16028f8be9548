package com.torvarex.bigdata.haiheservice.pojo;

import java.util.List;

/**
 * topicId is the province, cityId the city and countyId the county. regionNames and fq are read
 * only by the /region endpoints.
 */
public class RegionHotEventParams extends HotParams {
	private String topicId;
	private String cityId;
	private String countyId;
	private List<String> regionNames;
	private boolean fq = false;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public List<String> getRegionNames() {
		return regionNames;
	}

	public void setRegionNames(List<String> regionNames) {
		this.regionNames = regionNames;
	}

	public boolean isFq() {
		return fq;
	}

	public void setFq(boolean fq) {
		this.fq = fq;
	}
}
