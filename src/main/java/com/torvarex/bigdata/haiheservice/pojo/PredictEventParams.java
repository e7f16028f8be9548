/*
 * Carries the single cluster id of a request; @NotEmpty makes validation fail when it is null or
 * empty.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import org.hibernate.validator.constraints.NotEmpty;

public class PredictEventParams {
	@NotEmpty
	private String clusterId;

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}
}
