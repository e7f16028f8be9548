/*
 * Runs Elasticsearch searches and aggregations for hot events, news, topics, facet charts and
 * histograms. Most public methods follow one pipeline. HotParams pass through
 * ParamsEsFeedBackQueryProcessor and the global processor into an EsFeedbackQuery, sometimes
 * adjusted by a callback. EsBuildQuery plus an aggregation, position or sort builder turn that
 * query into EsQueryParams for the index named in hotParams. The dao runs the request, and a
 * result processor and then a parser shape the response. The only state shared between calls is
 * the injected dao and the static logger. histogram reads and fills a cache, hotTopic and
 * queryHotNewsCluster fetch one large page and page it in memory, and querySitesList sends its own
 * request through a TransportClient.
 */
package com.torvarex.bigdata.haiheservice.es.service;

import com.alibaba.fastjson.JSON;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotEvent;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.bean.HotTopicTrend;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.SiteInfo;
import com.torvarex.bigdata.haiheservice.cache.CacheUtil;
import com.torvarex.bigdata.haiheservice.es.EsClientFactory;
import com.torvarex.bigdata.haiheservice.es.EsConfig;
import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.EsFeedbackQueryBuilderManager;
import com.torvarex.bigdata.haiheservice.es.IEsFeedbackQueryProcessor;
import com.torvarex.bigdata.haiheservice.es.ParamsEsFeedBackQueryProcessor;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsFacetField;
import com.torvarex.bigdata.haiheservice.es.bean.HotEventStatistic;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;
import com.torvarex.bigdata.haiheservice.es.dao.EsBaseDao;
import com.torvarex.bigdata.haiheservice.es.parser.FacetDataParser;
import com.torvarex.bigdata.haiheservice.es.parser.FacetDataWithCondtionParser;
import com.torvarex.bigdata.haiheservice.es.parser.FacetGroupDataParser;
import com.torvarex.bigdata.haiheservice.es.parser.HotEventDataParser;
import com.torvarex.bigdata.haiheservice.es.parser.HotNewsDataParser;
import com.torvarex.bigdata.haiheservice.es.parser.HotTopicDataParser;
import com.torvarex.bigdata.haiheservice.es.parser.HotTopicTrendDataParser;
import com.torvarex.bigdata.haiheservice.es.parser.NewsDetailParser;
import com.torvarex.bigdata.haiheservice.es.parser.NewsDetailParser2;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildDateHistogramAgg;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildEventStatisticAgg;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildHistogramAgg;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildQuery;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildSort;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuildTopicStatisticAgg;
import com.torvarex.bigdata.haiheservice.es.pojo.EsBuilderPos;
import com.torvarex.bigdata.haiheservice.es.pojo.EsFactAggWithEmotionRepetitionTendency;
import com.torvarex.bigdata.haiheservice.es.pojo.EsFactAggWithEmotionTendency;
import com.torvarex.bigdata.haiheservice.es.pojo.EsFactAggWithMaxMin;
import com.torvarex.bigdata.haiheservice.es.pojo.EsHotEventAndNewsAgg;
import com.torvarex.bigdata.haiheservice.es.pojo.EsQueryParams;
import com.torvarex.bigdata.haiheservice.es.pojo.EsTermBucketAgg;
import com.torvarex.bigdata.haiheservice.es.pojo.TermAggBucket;
import com.torvarex.bigdata.haiheservice.es.result.EsEventStatisticResultProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsFacetGroupResultProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsFacetMaxMinResultProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsFacetResult;
import com.torvarex.bigdata.haiheservice.es.result.EsFacetResultProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsFacetResultWitnCondtionProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsHistogramResultProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsNewsProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsPagedResult;
import com.torvarex.bigdata.haiheservice.es.result.EsResultProcessor;
import com.torvarex.bigdata.haiheservice.es.result.EsSearchResult;
import com.torvarex.bigdata.haiheservice.es.result.EsTopicStatisticResultProcessor;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.collapse.CollapseBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton whose only fields are the injected dao and the static logger, so concurrent
 * requests share nothing else; each call builds its own query, processors and parsers.
 */
@Service
public class EsDataService {

	/**
	 * Runs the built EsQueryParams: faceter is called for requests built with an aggregation,
	 * searcher for requests built with position and sort.
	 */
	@Autowired
	private EsBaseDao dao;

	private static Logger logger = LogManager.getLogger(EsDataService.class);

	/**
	 * 热点事件查询
	 */
	public Page<HotEvent> queryHotEvent(HotParams hotParams) throws Exception {
		// The callback makes clusterId the facet field and sets the cluster-keyword flag before
		// EsBuildQuery and EsHotEventAndNewsAgg read the query, so the aggregation is built on
		// clusterId.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
			new ParamsEsFeedBackQueryProcessor(hotParams), (x) -> {
				x.setFacetField("clusterId");
				x.setClusterKeywod(true);
			}
		);

		// Every method logs the fully processed query as JSON at info level before it builds the
		// request, so the log shows what the builders received.
		logger.info("query=" + JSON.toJSONString(query));

		// The target index comes from the request parameters rather than from a fixed
		// configuration, so one method can serve several indices.
		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsHotEventAndNewsAgg().buildAgg(query));

		// Only a query and an aggregation are set here, with no position or sort, so faceter is
		// used rather than searcher.
		SearchResponse response = dao.faceter(params);

        EsNewsProcessor processor = new EsNewsProcessor();
        // Uses the three-argument processReuslt with null as the last argument, where the plain
        // searches use the two-argument form.
        EsPagedResult<EsSearchResult> esResult = processor.processReuslt(query, response,null);

        HotEventDataParser parser = new HotEventDataParser();
        Page<HotEvent> result = parser.parseRecords(esResult);
		return result;
	}

	/**
	 * 热点新闻查询
	 */
	public Page<HotNews> queryHotNewsSearch(HotParams hotParams) throws Exception {
		// No callback here: only the request parameters and the global processor shape the query.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager
				.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams));

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));
		// Position and sort are taken from the processed query, so the page and order the caller
		// asked for reach the search request.
		params.setPos(EsBuilderPos.getSearchPos(query));
		params.setSort(EsBuildSort.getSearchSort(query));

		SearchResponse response = dao.searcher(params);

		EsNewsProcessor processor = new EsNewsProcessor();
		EsPagedResult<EsSearchResult> esResult = processor.processReuslt(query, response);

		HotNewsDataParser parser = new HotNewsDataParser();
		Page<HotNews> result = parser.parseRecords(esResult);
		return result;
	}

	/**
	 * 导出新闻列表
	 */
	public List<HotNews> exportNews(HotParams hotParams) throws Exception {
		// Builds the same request as queryHotNewsSearch; only the parser differs, returning a bare
		// list with no page wrapper, and the number of exported rows is bounded by the position
		// built from the query's paging.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager
				.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams));

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));
		params.setPos(EsBuilderPos.getSearchPos(query));
		params.setSort(EsBuildSort.getSearchSort(query));

		SearchResponse response = dao.searcher(params);

		EsNewsProcessor processor = new EsNewsProcessor();
		EsPagedResult<EsSearchResult> esResult = processor.processReuslt(query, response);

		NewsDetailParser2 parser = new NewsDetailParser2();
		List<HotNews> result = parser.parseRecords(esResult);
		return result;
	}

	/**
	 * 热点新闻详情
	 */
	public HotNews queryNewsDetail(HotParams hotParams) throws Exception {
		// Runs the same paged search as queryHotNewsSearch, but NewsDetailParser reduces the paged
		// result to a single HotNews.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager
				.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams));

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));
		params.setPos(EsBuilderPos.getSearchPos(query));
		params.setSort(EsBuildSort.getSearchSort(query));

		SearchResponse response = dao.searcher(params);

		EsNewsProcessor processor = new EsNewsProcessor();
		EsPagedResult<EsSearchResult> esResult = processor.processReuslt(query, response);

		NewsDetailParser parser = new NewsDetailParser();
		HotNews result = parser.parseRecords(esResult);
		return result;
	}

	/**
	 * 查询舆情分析统计图
	 */
	public List<FacetResult> facet(HotParams hotParams) throws Exception {
		// A facet min count of 1 asks the aggregation for buckets holding at least one document,
		// so empty categories are not charted.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
				new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
					x.setFacetMincount(1);
				});

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));
		// type does not change the aggregation; it only picks the processor and parser applied to
		// the response below.
		String type = hotParams.getType();
		params.setAgg(new EsFactAggWithEmotionTendency().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsResultProcessor processor = new EsFacetResultProcessor();
		// The grouped processor is chosen under the same non-blank test as the grouped parser at
		// the next branch, so its output is always read by the matching parser; changing one test
		// without the other mismatches the result shape.
		if (StringUtils.isNotBlank(type)) {
			processor = new EsFacetGroupResultProcessor();
		}
		// processResult is called through the EsResultProcessor type, so its result is cast to the
		// facet result both parsers take.
		EsFacetResult<List<EsApsFacetField>> esResult = (EsFacetResult) processor.processResult(query, response);

		List<FacetResult> result = null;

		if (StringUtils.isNotBlank(type)) {
			FacetGroupDataParser parser = new FacetGroupDataParser();
			result = parser.parseRecords(esResult.getResult());
		} else {
			FacetDataParser parser = new FacetDataParser();
			result = parser.parseRecords(esResult.getResult());
		}

		return result;
	}

	/**
	 * 查询舆情分析统计图
	 */
	public List<FacetResult> facetRepetition(HotParams hotParams) throws Exception {
		// Unlike facet, the facet field comes from the request, and the repetition-tendency
		// aggregation is built on it.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
				new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
					x.setFacetField(hotParams.getFacetField());
					x.setFacetMincount(1);
				});

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsFactAggWithEmotionRepetitionTendency().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		// A blank type also builds a histogram with agg1 (the minute fallback), so every shape is
		// read by the grouped processor and parser, which also take buckets without agg1.
		EsResultProcessor processor = new EsFacetGroupResultProcessor();
		EsFacetResult<List<EsApsFacetField>> esResult = (EsFacetResult) processor.processResult(query, response);

		FacetGroupDataParser parser = new FacetGroupDataParser();
		List<FacetResult> result = parser.parseRecords(esResult.getResult());

		return result;
	}

	/**
	 * 按最大最小值聚合，返回结果总数
	 */
	public Integer maximin(HotParams hotParams) throws Exception {
		// Builds a max/min aggregation on the requested facet field, then returns only the total
		// count that EsFacetMaxMinResultProcessor puts in the paged result; no records are parsed.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
				new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
					x.setFacetField(hotParams.getFacetField());
					x.setFacetMincount(1);
				});

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		String type = hotParams.getType();

		params.setAgg(new EsFactAggWithMaxMin().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsFacetMaxMinResultProcessor processor = new EsFacetMaxMinResultProcessor();

		EsPagedResult<EsSearchResult> esSearchResultEsPagedResult = processor.processResult(query, response);

		return esSearchResultEsPagedResult.getTotalCount();
	}

	/**
	 * 查询舆情分析统计图
	 */
	public List<FacetResult> facetWithCondition(HotParams hotParams) throws Exception {
		// Same query and aggregation as facet with a blank type; it differs only in using the
		// with-condition processor and parser on the response.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
				new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
					x.setFacetMincount(1);
				});

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));
		params.setAgg(new EsFactAggWithEmotionTendency().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsFacetResultWitnCondtionProcessor processor = new EsFacetResultWitnCondtionProcessor();

		EsFacetResult<List<EsApsFacetField>> esResult = processor.processResult(query, response);

		FacetDataWithCondtionParser parser = new FacetDataWithCondtionParser();
		List<FacetResult> result = parser.parseRecords(esResult.getResult());

		return result;
	}

	/**
	 * 查询时间柱状图
	 */
	public List<FacetResult> dateHistogram(HotParams hotParams) throws Exception {
		// Uses the date-histogram aggregation and is never cached, unlike histogram below, which
		// uses EsBuildHistogramAgg.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager
				.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams));

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsBuildDateHistogramAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsHistogramResultProcessor processor = new EsHistogramResultProcessor();
		EsFacetResult<List<EsApsFacetField>> esResult = processor.processResult(query, response);

		FacetDataParser parser = new FacetDataParser();
		List<FacetResult> result = parser.parseRecords(esResult.getResult());
		return result;
	}

	/**
	 * 查询时间柱状图
	 */
	public List<FacetResult> histogram(HotParams hotParams, String intervalType) throws Exception {


		// The cache lookup receives hotParams with the cache manager and cache names; on a hit the
		// cached list is returned and no search runs.
		Object object = CacheUtil.Ctable(hotParams, "redisCacheManager", "histogram");

		if (object != null) {
			// The cast relies on the entry having been written by the Cput call below, which
			// stores a List of FacetResult.
			return (List<FacetResult>) object;
		}

		EsFeedbackQuery query = EsFeedbackQueryBuilderManager
				.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams));

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsBuildHistogramAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsHistogramResultProcessor processor = new EsHistogramResultProcessor();
		EsFacetResult<List<EsApsFacetField>> esResult = processor.processResult(query, response);

		FacetDataParser parser = new FacetDataParser();
		List<FacetResult> result = parser.parseRecords(esResult.getResult());

		// The result is cached only after the search and parsing succeed; an exception earlier
		// leaves the cache untouched, so the next call searches again.
		CacheUtil.Cput(hotParams, "redisCacheManager", "histogram", result);

		return result;
	}

	/**
	 * The plain pipeline with the event-statistic aggregation; the processor returns the
	 * HotEventStatistic itself, so no parser step follows.
	 */
	public HotEventStatistic hotEventStatistic(HotParams hotParams) throws Exception {
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager
				.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams));

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsBuildEventStatisticAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);


		EsEventStatisticResultProcessor processor = new EsEventStatisticResultProcessor();
		HotEventStatistic hotEventStatistic = processor.processResult(query, response);

		return hotEventStatistic;
	}

	/**
	 * The cluster-keyword flag is set before the topic-statistic aggregation is built, and the
	 * processor's list of statistics is returned unchanged.
	 */
	public List<HotTopicStatistic> hotTopicStatistic(HotParams hotParams) throws Exception {
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
			new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
				x.setClusterKeywod(true);
			}
		);

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsBuildTopicStatisticAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsTopicStatisticResultProcessor processor = new EsTopicStatisticResultProcessor();
		List<HotTopicStatistic> result = processor.processResult(query, response);
		return result;
	}

	public Page<HotTopic> hotTopic(HotParams hotParams) throws Exception {
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
			new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
				x.setClusterKeywod(true);
				// One page as large as the facet limit, so every topic is aggregated, not only
				// those up to the requested page.
				x.setPageIndex(1);
				x.setPageSize(x.getFacetLimit());
			}
		);

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		// hotTopic, hotTopicStatistic and hotTopicTrend build the same query and aggregation, except
		// that hotTopic aggregates one page as large as the facet limit. They differ otherwise only
		// in how the statistics are shaped afterwards.
		params.setAgg(new EsBuildTopicStatisticAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsTopicStatisticResultProcessor processor = new EsTopicStatisticResultProcessor();
		List<HotTopicStatistic> esResult = processor.processResult(query, response);

		// The parser builds one Page from every aggregated topic; the slicing below turns it into
		// the requested page.
		HotTopicDataParser parser = new HotTopicDataParser();
		Page<HotTopic> result = parser.parseRecords(esResult);

		// 手动分页
		List<HotTopic> records = result.getRecords();

		// Page and size are read from hotParams, not from the query, because the callback replaced
		// the query's paging with page 1 of facet-limit size.
		int pageIndex = hotParams.getPage();
		int pageSize = hotParams.getSize();
		// Pages count from 1. With 25 topics and size 10, page 2 gives from 10 to 20, page 3 from
		// 20 to 25 (5 topics), page 4 from 25 to 25 (empty). A page below 1 gives a negative
		// fromIndex, which subList rejects.
		int fromIndex = Math.min((pageIndex - 1) * pageSize, records.size());
		int toIndex = Math.min(pageIndex * pageSize, records.size());

		if (fromIndex < toIndex) {
			// subList is a view backed by the full list, so it is copied into a new ArrayList to
			// detach the page from the records it was cut from.
			result.setRecords(new ArrayList<>(records.subList(fromIndex, toIndex)));
			// totalCount is the number of all aggregated topics, not the size of this page.
			result.setTotalCount(records.size());
		} else {
			// Pages past the end return an empty list, still with the count of all topics, rather
			// than failing.
			result.setRecords(Collections.emptyList());
			result.setTotalCount(records.size());
		}
		// Unset, totalPages is derived from totalCount and the requested page size.
		result.setPageSize(pageSize);
		result.setTotalPages(null);

		return result;
	}

	/**
	 * HotTopicTrendDataParser folds the list of topic statistics into one trend object instead of
	 * a page.
	 */
	public HotTopicTrend hotTopicTrend(HotParams hotParams) throws Exception {
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
			new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
				x.setClusterKeywod(true);
			}
		);

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsBuildTopicStatisticAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsTopicStatisticResultProcessor processor = new EsTopicStatisticResultProcessor();
		List<HotTopicStatistic> esResult = processor.processResult(query, response);

		HotTopicTrendDataParser parser = new HotTopicTrendDataParser();
		HotTopicTrend result = parser.parseRecords(esResult);
		return result;
	}

	/**
	 * 按词条分组统计
	 */
	public List<FacetResult> termBucketFacet(HotParams hotParams, List<TermAggBucket> termAggBucket) throws Exception {
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
				new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
					x.setFacetMincount(1);
					// Integer.MAX_VALUE lifts the facet limit, so the number of buckets is not cut
					// by the usual facet limit.
					x.setFacetLimit(Integer.MAX_VALUE);
				});

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());

		// The caller's term buckets are put on the query after processing and before EsBuildQuery
		// and EsTermBucketAgg receive it, so both builders are given the complete query.
		query.setTermAggBuckets(termAggBucket);

		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsTermBucketAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsFacetResultProcessor processor = new EsFacetResultProcessor();
		EsFacetResult<List<EsApsFacetField>> esResult = processor.processResult(query, response);

		FacetDataParser parser = new FacetDataParser();
		List<FacetResult> result = parser.parseRecords(esResult.getResult());
		return result;
	}

	public Page<HotNews> queryHotNewsCluster(HotParams hotParams) throws Exception {
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager.processWithGlobalProceesor(
			new ParamsEsFeedBackQueryProcessor(hotParams), x -> {
				// Facets on cluster.keyword, asks for buckets with at least one document, and, as
				// in hotTopic, fetches a single page as large as the facet limit so the clusters
				// can be paged in memory below.
				x.setFacetField("cluster.keyword");
				x.setFacetMincount(1);
				x.setPageIndex(1);
				x.setPageSize(x.getFacetLimit());
			}
		);

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));

		params.setAgg(new EsHotEventAndNewsAgg().buildAgg(query));

		SearchResponse response = dao.faceter(params);

		EsNewsProcessor processor = new EsNewsProcessor();
		// The three-argument processReuslt with null as the last argument, the same form
		// queryHotEvent uses for this aggregation.
		EsPagedResult<EsSearchResult> esResult = processor.processReuslt(query, response,null);

		HotNewsDataParser parser = new HotNewsDataParser();
		Page<HotNews> result = parser.parseRecords(esResult);

		// 手动分页
		List<HotNews> records = result.getRecords();

		// As in hotTopic, the page comes from hotParams because the query's paging was replaced;
		// the same bounds and examples apply, and totalCount counts every parsed record.
		int pageIndex = hotParams.getPage();
		int pageSize = hotParams.getSize();
		int fromIndex = Math.min((pageIndex - 1) * pageSize, records.size());
		int toIndex = Math.min(pageIndex * pageSize, records.size());

		if (fromIndex < toIndex) {
			// Copied out of the subList view so the returned page does not depend on the full
			// record list.
			result.setRecords(new ArrayList<>(records.subList(fromIndex, toIndex)));
			result.setTotalCount(records.size());
		} else {
			result.setRecords(Collections.emptyList());
			result.setTotalCount(records.size());
		}
		result.setPageSize(pageSize);
		// Left unset so totalPages is derived from totalCount and the caller's page size, as in
		// hotTopic.
		result.setTotalPages(null);

		return result;
	}

	/**
	 * 统计新闻总数
	 */
	public Integer statisticNews(HotParams hotParams) throws Exception {
		// Runs the same paged search as queryHotNewsSearch but keeps only the total hit count; the
		// returned records are not parsed.
		EsFeedbackQuery query = EsFeedbackQueryBuilderManager
				.processWithGlobalProceesor(new ParamsEsFeedBackQueryProcessor(hotParams));

		logger.info("query=" + JSON.toJSONString(query));

		EsQueryParams params = new EsQueryParams(hotParams.getEsIndex());
		params.setQuery(EsBuildQuery.getQuery(query));
		params.setPos(EsBuilderPos.getSearchPos(query));
		params.setSort(EsBuildSort.getSearchSort(query));

		SearchResponse response = dao.searcher(params);

		EsNewsProcessor processor = new EsNewsProcessor();
		EsPagedResult<EsSearchResult> esResult = processor.processReuslt(query, response);

		// The total counts every match of the query, not only those on the requested page.
		Integer totalCount = esResult.getTotalCount();
		return totalCount;
	}

	/**
	 * 按站点名称模糊查询站点，按 sourceId 折叠去重
	 */
	public SearchResponse querySitesList(String siteName){
		List<SiteInfo> result=null;
		// The client comes from EsClientFactory and is closed at the end of this method.
		TransportClient client  = EsClientFactory.getClient();
		// siteName is wrapped in wildcards on both sides, so any nickname containing it matches; a
		// null siteName becomes the text null through string concatenation.
		QueryBuilder queryBuilder = QueryBuilders
				.wildcardQuery("tbNickname","*" + siteName + "*");
		// Collapsing on sourceId keeps one hit per source, so a site indexed many times is listed
		// once.
		CollapseBuilder inner_hits = new CollapseBuilder("sourceId");
				// Index and type come from EsConfig rather than hotParams; only the nickname,
				// sourceId and source fields are fetched, and at most 20 collapsed hits are
				// returned.
				SearchResponse response = client.prepareSearch(EsConfig.getConf().getIndexName())
				.setTypes(EsConfig.getConf().getTypeName())
				.setQuery(queryBuilder)
				.setFetchSource(new String[]{"tbNickname","sourceId","source"}, null)
				.setCollapse(inner_hits)
				.setSize(20)
				.get();
		// The client is closed only after get() has returned the response, which already holds its
		// hits, so the response stays readable after the close.
		client.close();

		System.out.println("step2:"+response);
		return response;
	}

}
