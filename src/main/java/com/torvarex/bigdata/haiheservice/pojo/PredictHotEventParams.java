package com.torvarex.bigdata.haiheservice.pojo;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * 1-based page. Both values are unboxed and size divides the total, so neither may be null or
 * below 1.
 */
public class PredictHotEventParams {

	@NotNull
	@Min(1)
	private Integer page = 1;
	@NotNull
	@Min(1)
	private Integer size = HotParams.SIZE;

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
}
