/*
 * Holds the summary keyword list of a request; @NotEmpty makes validation fail when the list is
 * null or empty.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

public class RelatedNewsDocIdParams {
	@NotEmpty
	private List<String> summaryKeywordList;

	public List<String> getSummaryKeywordList() {
		return summaryKeywordList;
	}

	public void setSummaryKeywordList(List<String> summaryKeywordList) {
		this.summaryKeywordList = summaryKeywordList;
	}
}
