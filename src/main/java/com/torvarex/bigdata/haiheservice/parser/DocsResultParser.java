/*
 * Turns a JSON array string into DocsResult objects through GsonUtils and returns them as a new
 * list in their natural order.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.torvarex.bigdata.haiheservice.bean.DocsResult;
import com.torvarex.bigdata.haiheservice.util.GsonUtils;
import com.torvarex.bigdata.haiheservice.xz.IAliDataParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DocsResultParser implements IAliDataParser<List<DocsResult>> {

	private static Logger logger = LogManager.getLogger(DocsResultParser.class);

	/**
	 * 将阿里返回数据解析
	 */
	@Override
	public List<DocsResult> parserData(String data) {
		// Null or empty input returns the shared immutable empty list, so callers must not add to
		// what they get back.
		if (StringUtils.isEmpty(data))
			return Collections.EMPTY_LIST;

		ArrayList<DocsResult> results = GsonUtils.jsonToArrayList(data, DocsResult.class);
		// sorted() uses natural ordering, so DocsResult must implement Comparable or this throws
		// ClassCastException once two elements are compared.
		return results.stream().sorted().collect(Collectors.toList());
	}

}
