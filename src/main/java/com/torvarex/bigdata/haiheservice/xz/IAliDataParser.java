/*
 * Fixes the input of IDataParser to a raw response string.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.torvarex.bigdata.haiheservice.IDataParser;

public interface IAliDataParser<R> extends IDataParser<String, R>{
	
	public R parserData(String data);

}
