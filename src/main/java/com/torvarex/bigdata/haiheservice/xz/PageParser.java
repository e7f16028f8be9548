/*
 * Binds a paged JSON response to the record type named in the concrete subclass's declaration and
 * converts that record with parseRecords. Returns a Page carrying the source page size, total
 * count and total pages.
 */
package com.torvarex.bigdata.haiheservice.xz;

import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.PageResult;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taobao.kelude.common.PagedResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PageParser<T,M> extends PageResult<M> implements IAliDataParser<Page<T>> {

	private static Logger logger = LogManager.getLogger(PageParser.class);

    @SuppressWarnings("unchecked")
	public Page<T> parserData(String data) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setDateFormat(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH));
        PageResult<M> result = null;
		try {
        // The concrete class must extend PageParser directly with both type arguments given, or
        // the cast throws outside the caught types. For class X extends PageParser<A, B>, the
        // arguments are [A, B], and the response binds as PageResult<B>.
        Type type = this.getClass().getGenericSuperclass();
        ParameterizedType pt = ParameterizedType.class.cast(type);

        // the second type argument of the concrete subclass is the record type M
        JavaType javaType = mapper.getTypeFactory().constructParametrizedType(PageResult.class, PageResult.class, Class.forName(pt.getActualTypeArguments()[1].getTypeName()));

			result = mapper.readValue(data, javaType);
		} catch (IOException  | ClassNotFoundException e) {
			// A parse or class-loading failure is logged and leaves result null.
			logger.error("page parser error",e);
		}
        // Failure gives an empty page rather than null, with no size or count fields set.
        if(result == null || !result.isSuccess()){
            return new Page<>(Collections.emptyList());
        }
        PagedResult<M> pageResult = result.getData();
        List<T> t = parseRecords(pageResult.getResult());
        Page<T> page = new Page<>(t);
        page.setPageSize(pageResult.getPageSize());
        page.setTotalCount(pageResult.getTotalCount());
        page.setTotalPages(pageResult.getTotalPages());
        return page;
    }

    protected abstract List<T> parseRecords(M result);

}
