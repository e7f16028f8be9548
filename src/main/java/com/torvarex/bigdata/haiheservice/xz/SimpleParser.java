/*
 * Binds a JSON response with Jackson as a SimpleResult of the data type named in the subclass's
 * declaration and passes its data to parseRecords. Gives null on an unsuccessful or unreadable
 * response.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.torvarex.bigdata.haiheservice.bean.SimpleResult;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class SimpleParser<T,M> extends SimpleResult<M> implements IAliDataParser<T>{

	public T parserData(String data) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setDateFormat(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH));
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		  try {
			  // M is read from the subclass's declaration, so data binds to the concrete type.
			  JavaType m = mapper.getTypeFactory().constructType(getClass().getGenericSuperclass()).containedType(1);
			  SimpleResult<M> searchResult = mapper.readValue(data, mapper.getTypeFactory().constructParametricType(SimpleResult.class, m));
			  if(searchResult == null || !searchResult.isSuccess()){
			      return null;
          }
			  return parseRecords(searchResult.getData());
	        } catch (IOException e) {
	            // Read failures are printed and fall through to null. Unknown properties are
	            // ignored rather than failing.
	            e.printStackTrace();
	        }
		return null;
	}
	
	protected abstract T parseRecords(M result);

}
