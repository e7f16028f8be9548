/*
 * Binds a JSON response with Jackson into a search result holding a paged list. The list's result
 * goes to parseRecords, and the returned records are wrapped in a Page carrying the source page
 * size, total count and total pages.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.torvarex.bigdata.haiheservice.bean.BaseSearchFullResult;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taobao.kelude.aps.feedback.model.SearchResult;
import com.taobao.kelude.common.PagedResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public abstract class BaseSearchDataPageParser<T> implements IAliDataParser<Page<T>>{

	public Page<T> parserData(String data) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Dates in the response use English month abbreviations and a 12-hour clock with an AM/PM
		// marker.
		mapper.setDateFormat(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH));
		BaseSearchFullResult result = null;
		try {
			result = mapper.readValue(data, BaseSearchFullResult.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A parse failure, already printed above, or an unsuccessful response gives null instead
		// of a page.
		if(result == null || !result.isSuccess()){
			return null;
		}
		// data is bound as a PagedResult of SearchResult.
		PagedResult<SearchResult> pageResult = result.getData();
		List<T> t = parseRecords(pageResult.getResult());
		Page<T> page = new Page<T>(t);
		page.setPageSize(pageResult.getPageSize());
		page.setTotalCount(pageResult.getTotalCount());
		page.setTotalPages(pageResult.getTotalPages());
		return page;
	}

	protected abstract List<T> parseRecords(SearchResult result);
	
}
