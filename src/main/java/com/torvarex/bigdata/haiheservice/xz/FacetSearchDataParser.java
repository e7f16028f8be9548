/*
 * Binds a JSON response with Jackson into a facet search result and passes its list of facet
 * fields to parseRecords, logging the list size first.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.torvarex.bigdata.haiheservice.bean.FacetSearchResult;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taobao.kelude.aps.feedback.model.ApsFacetField;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class FacetSearchDataParser<T> implements IAliDataParser<T>{
	
	private static Logger logger = LogManager.getLogger(FacetSearchDataParser.class);

	public T parserData(String data) {
		ObjectMapper mapper = new ObjectMapper();
		// Unknown JSON properties keep Jackson's default of failing, which lands in the catch
		// below and ends in null.
		mapper.setDateFormat(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH));
		try {
			FacetSearchResult result = mapper.readValue(data, FacetSearchResult.class);
			List<ApsFacetField> facetResult = result.getData();
			logger.info("facetResult2=" + (facetResult == null ? 0 : facetResult.size()));
			// An unsuccessful response, or an absent or empty facet list, gives null.
			if(!result.isSuccess() || facetResult == null || facetResult.size() == 0){
				return null;
			}
			return parseRecords(facetResult);
		} catch (IOException e) {
			// A read failure is printed and falls through to the null return.
			e.printStackTrace();
		}
		return null;
	}
	
	protected abstract T parseRecords(List<ApsFacetField> apsFacetField);

}
