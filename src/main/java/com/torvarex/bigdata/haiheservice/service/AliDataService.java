/*
 * Spring service, registered under the name "alidataservice", that answers IQueryDataService calls
 * by posting JSON to endpoints under ConfigureUtils.chinamcloudurl. Each method first builds a
 * request body. That body is a FeedbackQuery from FeedbackQueryBuilderManager, a map from
 * MapQueryBuilderManager, or a map or params object built by hand. The body is serialized with
 * fastjson and wrapped in an HttpRequestSource or PageRequestSource. A DatasourceRequestProcessor
 * paired with a matching parser then fetches and parses the reply. Paged hot event and hot news
 * queries use anonymous PageRequestProcessor subclasses whose hooks dedupe or drop records. The
 * queryAll methods drive those paged queries page by page through PageDataIterator.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.alibaba.fastjson.JSON;
import com.torvarex.bigdata.haiheservice.DatasourceRequestProcessor;
import com.torvarex.bigdata.haiheservice.FeedbackQueryBuilderManager;
import com.torvarex.bigdata.haiheservice.HttpRequestSource;
import com.torvarex.bigdata.haiheservice.IFeedbackQueryProcessor;
import com.torvarex.bigdata.haiheservice.MapQueryBuilderManager;
import com.torvarex.bigdata.haiheservice.PageRequestProcessor;
import com.torvarex.bigdata.haiheservice.PageRequestSource;
import com.torvarex.bigdata.haiheservice.ParamsFeedBackQueryProcessor;
import com.torvarex.bigdata.haiheservice.ParamsMapQueryProcessor;
import com.torvarex.bigdata.haiheservice.bean.AliWeiboAnalysisResult;
import com.torvarex.bigdata.haiheservice.bean.AliWeiboSubmitResult;
import com.torvarex.bigdata.haiheservice.bean.Emotion;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotEvent;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.bean.HotWords;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.PageDataIterator;
import com.torvarex.bigdata.haiheservice.bean.SenSourceFacet;
import com.torvarex.bigdata.haiheservice.parser.AliKeywordsParser;
import com.torvarex.bigdata.haiheservice.parser.EmotionDataParser;
import com.torvarex.bigdata.haiheservice.parser.FacetDataParser;
import com.torvarex.bigdata.haiheservice.parser.HotEventDataParser;
import com.torvarex.bigdata.haiheservice.parser.HotNewsDataParser;
import com.torvarex.bigdata.haiheservice.parser.HotWordsDataParser;
import com.torvarex.bigdata.haiheservice.parser.NewsDetailParser;
import com.torvarex.bigdata.haiheservice.parser.SenSourceFacetParser;
import com.torvarex.bigdata.haiheservice.parser.WeiboResultParser;
import com.torvarex.bigdata.haiheservice.parser.WeiboSubmitParser;
import com.torvarex.bigdata.haiheservice.pojo.AliKeywordsAddParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.MapParams;
import com.torvarex.bigdata.haiheservice.pojo.NewsDetailParams;
import com.torvarex.bigdata.haiheservice.util.ConfigureUtils;
import com.taobao.kelude.aps.feedback.model.FeedbackQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service("alidataservice")
public class AliDataService implements IQueryDataService {
	private static Logger logger=LogManager.getLogger(AliDataService.class);


	/**
	 * 查询热点事件
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@Override
	public Page<HotEvent> queryHotEvent(HotParams params) throws Exception {
		// When summary keywords are present, day is forced to "2" before the query is built. This
		// overwrites any day the caller set, and the change stays on the caller's params object.
		List<String> summaryKeyWordList=params.getSummaryKeywordList();
		if(summaryKeyWordList!=null && summaryKeyWordList.size()>0){
			params.setDay("2");
		}
		FeedbackQuery query = FeedbackQueryBuilderManager.processWithGlobalProceesor(new ParamsFeedBackQueryProcessor(params));
		// The paged processor posts the query to baseSearchFull.do, parses each page with
		// HotEventDataParser, and applies the overridden mergeList and filter hooks below.
		PageRequestProcessor<HotEvent> processor=new PageRequestProcessor<HotEvent>(new PageRequestSource(ConfigureUtils.chinamcloudurl+"baseSearchFull.do",query), new HotEventDataParser()){
			@Override
			public void mergeList(List<HotEvent> list) {
				// Keeps only the first event of each cluster. The merge function (x,y)->x discards
				// later duplicates, and LinkedHashMap keeps first-seen order. For example,
				// clusters A1, B, A2 become A1, B.
				List<HotEvent> newList = new ArrayList<>(list
                    .stream()
                    .collect(Collectors.toMap(x -> x.getCluster(), x->x,(x,y)->x,LinkedHashMap::new))
                    .values());
				// The list is cleared and refilled in place because mergeList returns nothing, so
				// only changes made to the passed list reach the caller.
				list.clear();
				list.addAll(newList);
			}
			
			@Override
			public boolean filter(HotEvent t) {
				// Drops an event when its title equals its description or when its count is 1 or
				// less. For example, an event with count 1 is removed even if its title and
				// description differ.
				return !t.getTitle().equals(t.getDescription()) && t.getCount()>1;
			}
		};
		return processor.processRequest() ;
	}

	/**
	 * 查询热点新闻
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@Override
	public Page<HotNews> queryHotNews(HotParams params) throws Exception {
		FeedbackQuery query = FeedbackQueryBuilderManager.processWithGlobalProceesor(new ParamsFeedBackQueryProcessor(params));
		DatasourceRequestProcessor<String, Page<HotNews>> processor=null;
		// With no clusterId, null or empty, results are deduped by cluster as in queryHotEvent.
		// With a clusterId, records are kept as returned, and only the one-record case is handled.
		if(StringUtils.isEmpty(params.getClusterId())){
			processor=new PageRequestProcessor<HotNews>(new PageRequestSource(ConfigureUtils.chinamcloudurl+"baseSearchFull.do",query), new HotNewsDataParser()){
				@Override
				public void mergeList(List<HotNews> list) {
					List<HotNews> newList = new ArrayList<>(list
	                    .stream()
	                    .collect(Collectors.toMap(x -> x.getCluster(), x->x,(x,y)->x,LinkedHashMap::new))
	                    .values());
					list.clear();
					list.addAll(newList);
				}
				
				@Override
				public boolean filter(HotNews t) {
					// Unlike queryHotEvent there is no count threshold here, so a single-article
					// cluster survives as long as its title and description differ.
					return !t.getTitle().equals(t.getDescription());
				}
			};
		}else{
			processor=new PageRequestProcessor<HotNews>(new PageRequestSource(ConfigureUtils.chinamcloudurl+"baseSearchFull.do",query), new HotNewsDataParser()){
				@Override
				public void afterProcessor(Page<HotNews> pages) {
					List<HotNews> list=pages.getRecords();
					// A page holding exactly one record is emptied and its total count set to 0.
					// So a cluster query that finds only one article reports no results.
					if(list.size()==1){
						list.clear();
						pages.setTotalCount(0);
					}
				}
			};
		}
		return processor.processRequest();
	}

	@Override
	public Page<HotNews> queryHotNewsBase(HotParams params) throws Exception {
		FeedbackQuery query = FeedbackQueryBuilderManager.processWithGlobalProceesor(new ParamsFeedBackQueryProcessor(params));
		// Non-paged variant: one request to baseSearchFull.do with no dedup, filtering or
		// after-processing.
		DatasourceRequestProcessor<String, Page<HotNews>> processor = new DatasourceRequestProcessor<String, Page<HotNews>>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"baseSearchFull.do", JSON.toJSONString(query)), 
				new HotNewsDataParser());
		return processor.processRequest();
	}

	/**
	 * 查询热点新闻详情
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@Override
	public HotNews queryNewsDetail(HotParams params) throws Exception {
		// Word cut is set to 0 on the caller's params before the query is built, so the change
		// remains after the call. This detail query targets baseSearch.do rather than
		// baseSearchFull.do.
		params.setWordCut(0);
		FeedbackQuery query = FeedbackQueryBuilderManager.processWithGlobalProceesor(new ParamsFeedBackQueryProcessor(params));
		DatasourceRequestProcessor<String, HotNews> processor = new DatasourceRequestProcessor<String, HotNews>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"baseSearch.do", JSON.toJSONString(query)), 
				new NewsDetailParser());
		return processor.processRequest();
	}

	/**
	 * 查询新闻详情
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@Override
	public HotNews queryHotNews(NewsDetailParams params) throws Exception {
		// The query is built from one inline processor instead of the params processor: only the
		// id and word cut are set. A docId that is not numeric makes Long.valueOf throw
		// NumberFormatException inside the builder call.
		FeedbackQuery query = FeedbackQueryBuilderManager.processWithGlobalProceesor(new IFeedbackQueryProcessor[]{x ->{
			Long docId=Long.valueOf(params.getDocId());
			x.setId(docId);
			x.setWordCut(0);
		}});
		DatasourceRequestProcessor<String, HotNews> processor = new DatasourceRequestProcessor<String, HotNews>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"baseSearch.do", JSON.toJSONString(query)), 
				new NewsDetailParser());
		return processor.processRequest();
	}

	@Override
	public List<HotWords> queryHotWords(MapParams params) throws Exception {
		// The map body comes from ParamsMapQueryProcessor and is logged before posting to
		// queryAliyunHotWord.do.
		Map<String, Object> query = MapQueryBuilderManager.processWithMapProceesor(new ParamsMapQueryProcessor(params));
		logger.info("queryHotWords="+query.toString());
		DatasourceRequestProcessor<String, List<HotWords>> processor = new DatasourceRequestProcessor<String, List<HotWords>>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"queryAliyunHotWord.do",  JSON.toJSONString(query)), 
				new HotWordsDataParser());
		return processor.processRequest();
	}

	@Override
	public List<HotWords> queryXZHotWords(MapParams params) throws Exception {
		// Same flow as queryHotWords, but posts to queryOuterHotWord.do.
		Map<String, Object> query = MapQueryBuilderManager.processWithMapProceesor(new ParamsMapQueryProcessor(params));
		logger.info("queryXZHotWords="+query.toString());
		DatasourceRequestProcessor<String, List<HotWords>> processor = new DatasourceRequestProcessor<String, List<HotWords>>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"queryOuterHotWord.do",  JSON.toJSONString(query)), 
				new HotWordsDataParser());
		return processor.processRequest();
	}

	@Override
	public List<FacetResult> facet(HotParams params) throws Exception {
		FeedbackQuery query=FeedbackQueryBuilderManager.processWithGlobalProceesor(new ParamsFeedBackQueryProcessor(params));
		// Logs the query's tsearch string rather than the whole serialized body.
		logger.info("facet="+query.getTsearchQueryString());
		DatasourceRequestProcessor<String, List<FacetResult>> processor = new DatasourceRequestProcessor<String, List<FacetResult>>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"queryFacetSearch.do", JSON.toJSONString(query)), 
				new FacetDataParser());
		return processor.processRequest();
	}

	@Override
	public AliWeiboSubmitResult submitWeiboAnalysis(String weiboUrl, Integer userId) {
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("weiboUrl", weiboUrl.replace("https", "http"));
		map.put("userId", userId);
		logger.info("submitWeiboAnalysisq="+map.toString());
		DatasourceRequestProcessor<String, AliWeiboSubmitResult> processor = new DatasourceRequestProcessor<String, AliWeiboSubmitResult>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"weiboSubmitAnalysis.do", JSON.toJSONString(map)), 
				new WeiboSubmitParser());
		return processor.processRequest();
	}

	@Override
	public AliWeiboSubmitResult submitWeiboAnalysis(String weiboUrl, Integer userId,Integer productId) {
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("weiboUrl", weiboUrl.replace("https", "http"));
		map.put("userId", userId);
		// Same body as the two-argument overload plus productId, sent to a separate endpoint,
		// weiboSubmitAnalysisWithProductId.do.
		map.put("productId", productId);
		logger.info("submitWeiboAnalysis="+map.toString());
		DatasourceRequestProcessor<String, AliWeiboSubmitResult> processor = new DatasourceRequestProcessor<String, AliWeiboSubmitResult>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"weiboSubmitAnalysisWithProductId.do", JSON.toJSONString(map)), 
				new WeiboSubmitParser());
		return processor.processRequest();
	}
	
	@Override
	public AliWeiboAnalysisResult getWeiboAnalysisResult(Integer id) {
		Map<String,Object> map=new HashMap<String,Object>();
		// The body carries only the analysis id returned from a submit call; WeiboResultParser
		// turns the reply into the analysis result.
		map.put("id", id);
		logger.info("submitWeiboAnalysis="+map.toString());
		DatasourceRequestProcessor<String, AliWeiboAnalysisResult> processor = new DatasourceRequestProcessor<String, AliWeiboAnalysisResult>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"getWeiboAnalysisResult.do", JSON.toJSONString(map)), 
				new WeiboResultParser());
		return processor.processRequest();
	}

	@Override
	public List<SenSourceFacet> queryOuterNumber(MapParams params) throws Exception {
		// Same map-building flow as queryHotWords, posting to queryOuterNumber.do and parsing with
		// SenSourceFacetParser.
		Map<String, Object> query = MapQueryBuilderManager.processWithMapProceesor(new ParamsMapQueryProcessor(params));
		logger.info("queryOuterNumber="+query.toString());
		DatasourceRequestProcessor<String, List<SenSourceFacet>> processor = new DatasourceRequestProcessor<String, List<SenSourceFacet>>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"queryOuterNumber.do",  JSON.toJSONString(query)), 
				new SenSourceFacetParser());
		return processor.processRequest();
	}

	@Override
	public List<Emotion> queryEmotion(MapParams params) throws Exception {
		Map<String, Object> query = MapQueryBuilderManager.processWithMapProceesor(new ParamsMapQueryProcessor(params));
		logger.info("queryEmotion="+query.toString());
		DatasourceRequestProcessor<String, List<Emotion>> processor = new DatasourceRequestProcessor<String, List<Emotion>>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"queryOuterEmotion.do",  JSON.toJSONString(query)), 
				new EmotionDataParser(params));
		return processor.processRequest();
	}

	@Override
	public Iterator<HotEvent> queryAllHotEvent(HotParams params) throws Exception {
		// Each page fetch writes the page number into the caller's params, so one params object is
		// shared and changed across all page fetches. A failed fetch is logged and thrown to the
		// caller as a RuntimeException.
		return new PageDataIterator<HotEvent>((x ->{
			// PageDataIterator supplies the page number x; each call sets it and runs a full
			// queryHotEvent, including its day override and cluster dedup.
			params.setPage(x);
			try {
				return queryHotEvent(params);
			} catch (Exception e) {
				logger.error(e);
				throw new RuntimeException(e);
			}
		}));
	}

	@Override
	public Iterator<HotNews> queryAllHotNews(HotParams params) throws Exception {
		// Shares one params object across page fetches like queryAllHotEvent, and also throws
		// when a page fetch fails.
		return new PageDataIterator<HotNews>((x ->{
			// Each page runs the full queryHotNews, so the clusterId on params decides which
			// processor variant every page uses.
			params.setPage(x);
			try {
				return queryHotNews(params);
			} catch (Exception e) {
				logger.error(e);
				throw new RuntimeException(e);
			}
		}));
	}

	@Override
	public List<Integer> addMonitorKeyword(AliKeywordsAddParams params) {
		// Logs the target URL and the serialized params before posting.
		logger.info("url ="+ConfigureUtils.chinamcloudurl+"addMonitorKeyword.do");
		logger.info("params ="+JSON.toJSONString(params));
		// Unlike the other methods, the params object itself is serialized as the body, with no
		// query builder step.
		DatasourceRequestProcessor<String, List<Integer>> processor = new DatasourceRequestProcessor<String, List<Integer>>(
				new HttpRequestSource(ConfigureUtils.chinamcloudurl+"addMonitorKeyword.do", JSON.toJSONString(params)), 
				new AliKeywordsParser());
		return processor.processRequest();
	}

}
