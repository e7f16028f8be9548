/*
 * Binds a JSON response with Jackson into a search result and passes its data to parseRecords.
 * Gives null when the response is unsuccessful or cannot be read.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.torvarex.bigdata.haiheservice.bean.BaseSearchResult;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taobao.kelude.aps.feedback.model.SearchResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class BaseSearchDataParser<T> implements IAliDataParser<T>{
	
	private static Logger logger = LogManager.getLogger(BaseSearchDataParser.class);

	public T parserData(String data) {
		ObjectMapper mapper = new ObjectMapper();
		// Unknown properties are not switched off here, so a JSON field absent from
		// BaseSearchResult makes Jackson throw, and the method returns null.
		mapper.setDateFormat(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH));
		BaseSearchResult searchResult;
		try {
			searchResult = mapper.readValue(data, BaseSearchResult.class);
			logger.info("searchResult=" + searchResult);
			if(searchResult == null || !searchResult.isSuccess()){
				return null;
			}
			return parseRecords(searchResult.getData());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	protected abstract T parseRecords(SearchResult searchResult);

}
