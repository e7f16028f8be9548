package com.torvarex.bigdata.haiheservice.pojo;

import org.hibernate.validator.constraints.NotEmpty;

public class NewsDetailParams {

	/**
	 * Numeric document id, converted with Long.valueOf by the service.
	 */
	@NotEmpty
	private String docId;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}
}
