/*
 * Converts an EsFeedbackQuery into the search parts held by an EsQueryParams: the document id, the
 * query builder, the search position and the sort builders. process stores the target and runs
 * setParams, which chains four setters. Each setter builds its part from feedbackQuery through
 * EsBuildQuery, EsBuilderPos or EsBuildSort and writes it only when a usable result comes back.
 */
package com.torvarex.bigdata.haiheservice.es;

import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildQuery;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildSort;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuilderPos;
import com.torvarex.bigdata.haiheservice.es.pojo.EsQueryParams;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;

public class ParamsEsQueryProcessor {

	private static Logger logger = LogManager.getLogger(ParamsEsQueryProcessor.class);

	private EsFeedbackQuery feedbackQuery;
	
	/**
	 * Null until process assigns it, and every setter writes into it.
	 */
	private EsQueryParams params;

	public ParamsEsQueryProcessor(EsFeedbackQuery feedbackQuery) {
		this.feedbackQuery = feedbackQuery;
	}
	
	protected void setParams(){
		
		setId()
		.setBuilderQuery()
		.setPos()
		.setSort();
	}
	protected ParamsEsQueryProcessor setId(){
		String id = feedbackQuery.getId();
		if (id != null){
			params.setId(id);
		}
		return this;
	}
	protected ParamsEsQueryProcessor setBuilderQuery(){
		QueryBuilder query = EsBuildQuery.getQuery(feedbackQuery);
		if (query != null) {
			params.setQuery(query);
		}
		return this;
	}
	
	protected ParamsEsQueryProcessor setPos(){
		int[] pos = EsBuilderPos.getSearchPos(feedbackQuery);
		// A position array of any length other than two is dropped, and params keeps its existing
		// pos.
		if (pos.length == 2) {
			params.setPos(pos);
		}
		return this;
	}
	protected ParamsEsQueryProcessor setSort(){
		Collection<FieldSortBuilder> sort = EsBuildSort.getSearchSort(feedbackQuery);
		if (sort != null) {
			params.setSort(sort);
		}
		return this;
	}
	
	/**
	 *
	 * 功能描述: 为EsQueryParams设置参数
	 *
	 * @param params es查询过滤对象
	 */
	public void process(EsQueryParams params) throws Exception {
		this.params = params;
		setParams();
	}
}
