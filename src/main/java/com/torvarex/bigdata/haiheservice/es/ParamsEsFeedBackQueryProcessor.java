/*
 * Copies the request values in a HotParams into an EsFeedbackQuery, checking and converting them
 * on the way. process stores the query it is given and then runs setParams, which calls one setter
 * per field in a fixed chain. Each setter reads from params, writes to feedbackQuery and returns
 * this so the chain can continue. Most setters skip a value that is null, empty or blank, so the
 * query keeps whatever it already held for that field. A malformed day, sort field, cluster id or
 * source id throws IllegalArgumentException with the params_error message, which stops the chain
 * partway.
 */
package com.torvarex.bigdata.haiheservice.es;

import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;

public class ParamsEsFeedBackQueryProcessor implements IEsFeedbackQueryProcessor{

	/**
	 * Allow-list of the sort names a request may use. Each key maps to itself, so the lookup only
	 * serves to reject names that are not listed.
	 */
	private static Map<String, String> sortFieldsMaping = new HashMap<String, String>();
	static {
		sortFieldsMaping.put("pubTime", "pubTime");
		sortFieldsMaping.put("pointsCount", "pointsCount");
		sortFieldsMaping.put("emotionScore", "emotionScore");
		sortFieldsMaping.put("createdAt", "createdAt");
	}
	
	
	/**
	 * Translates request facet names, mostly snake_case, to query field names. Both parent_source
	 * and parentSource map to the same field, and a name that is not listed yields null.
	 */
	private static Map<String,String> facetFieldMapping = new HashMap<>();
	
	static {
		facetFieldMapping.put("monitor_topic_id", "monitorTopicId");
		facetFieldMapping.put("crawler_keywords", "crawlerKeywords");
		facetFieldMapping.put("emotion_tendency", "emotionTendency");
		facetFieldMapping.put("parent_source", "parentSource");
		facetFieldMapping.put("tb_nickname", "tbNickname");
		facetFieldMapping.put("source_id", "sourceId");
		facetFieldMapping.put("summary_keywords", "summaryKeywordList");
		facetFieldMapping.put("spider_topicId", "spiderTopicId");
		facetFieldMapping.put("source", "source");
		facetFieldMapping.put("cluster", "cluster");
		facetFieldMapping.put("parentSource", "parentSource");
		facetFieldMapping.put("emotionScore", "emotionScore");
	}
	
	/**
	 * Unchecked exception that carries only a message. As a non-static inner class, each instance
	 * is bound to an enclosing processor.
	 */
	public class ConfigMappingNoDataException extends RuntimeException {

		private static final long serialVersionUID = 1L;
		public ConfigMappingNoDataException(String message) {
			super(message);
		}
	}

	private static Logger logger = LogManager.getLogger(ParamsEsFeedBackQueryProcessor.class);

	/**
	 * Target of every setter. It stays null until process assigns it, so calling setParams or any
	 * setter before process throws NullPointerException.
	 */
	private EsFeedbackQuery feedbackQuery;
	
	/**
	 * Source of all values, fixed at construction. Because process only reassigns the target, one
	 * processor can fill several queries from the same params.
	 */
	private HotParams params;

	public ParamsEsFeedBackQueryProcessor(HotParams params) {
		this.params = params;
	}
	/**
	 * If a setter throws, the setters after it never run, so the fields they would set keep their
	 * previous values on the query.
	 */
	protected void setParams(){
		setDt()
		.setCrawlerDt()
		.setPageIndex()
		.setPageSize()
		.setSortFields()
		.setFacetFields()
		.setEmotionTendency()
		.setSummaryKeyWords()
		.setClusterId()
		.setDescription()
		.setContent()
		.setSourceIds()
        .setCluster()
		.setSpiderTopicIds()
		.setExcludeSpiderTopicIds()
		.setClusteFlag()
		.setMonitorTopicId()
		.setCrawlerKeywords()
		.setProductIds()
		.setDocId()
		.setTbNickName()
		.setFacetLimit()
		.setFacetMincount()
		.setInterval()
		.setDateHistogramInterval()
		.setHistogramInterval()
		.setSource()
		.setSubject()
		.setEmotionUpper()
		.setEmotionLower()
		.setIsParentSource()
		.setType()
		.setTypeValue()
		.setMaxField()
		.setMinField()
		.setCountry();
	}
	/**
	 * Resolves the publication-time range. Explicit fromDt and toDt take priority, and day is used
	 * only when both are null. For example, day "3" passes 3 to DateUtils.computeDatesBackward and
	 * takes its first and second dates as from and to; a non-numeric day such as "abc" throws
	 * params_error.
	 */
	protected ParamsEsFeedBackQueryProcessor setDt(){
		Date fromDt = params.getFromDt();
		Date toDt = params.getToDt();
		if (fromDt == null && toDt == null) {
			String day = params.getDay();
			if (!StringUtils.isEmpty(day)) {
				Date[] dates = null;
				try {
					dates = DateUtils.computeDatesBackward(Integer.valueOf(day), false);
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
				}
				fromDt = dates[0];
				toDt = dates[1];
			}
		}
		// Both bounds are sent as text in this 24-hour, second-precision pattern rather than as
		// Date objects.
		FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
		// This check also runs when one or both dates are null. Whatever DateUtils.isDateAfter
		// returns for nulls decides whether an open or missing range is accepted.
		if (!DateUtils.isDateAfter(fromDt, toDt)) {
			throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
		}
		if (fromDt != null){
			feedbackQuery.setPubTimeBegin(fastDateFormat.format(fromDt));
		}
		if (toDt != null){
			feedbackQuery.setPubTimeEnd(fastDateFormat.format(toDt));
		}
		return this;
	}
	/**
	 * Unlike setDt, this sets the crawl-time range only when both ends are present. A single bound
	 * is ignored, and there is no day fallback.
	 */
	protected ParamsEsFeedBackQueryProcessor setCrawlerDt(){
		Date fromDt = params.getFromCrawlerDt();
		Date toDt = params.getToCrawlerDt();
		FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
		if (fromDt != null && toDt != null) {
			if (!DateUtils.isDateAfter(fromDt, toDt)) {
				throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
			}
			feedbackQuery.setCreatedAtBegin(fastDateFormat.format(fromDt));
			feedbackQuery.setCreatedAtEnd(fastDateFormat.format(toDt));
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setPageIndex(){
		feedbackQuery.setPageIndex(params.getPage());
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setType(){
		String type = params.getType();
		if (StringUtils.isNotBlank(type)){
			feedbackQuery.setType(type);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setTypeValue(){
		Integer typeValue = params.getTypeValue();
		if (typeValue != null){
			feedbackQuery.setTypeValue(typeValue);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setMaxField(){
		String maxField = params.getMaxField();
		if (StringUtils.isNotBlank(maxField)){
			feedbackQuery.setMaxField(maxField);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setMinField(){
		String minField = params.getMinField();
		if (StringUtils.isNotBlank(minField)){
			feedbackQuery.setMinField(minField);
		}
		return this;
	}
	/**
	 * The value "ch" is handled like a blank value, so no country is written for it.
	 */
	protected ParamsEsFeedBackQueryProcessor setCountry(){
		String country = params.getCountry();
		if (StringUtils.isNotBlank(country) && !"ch".equals(country)) {
			feedbackQuery.setCountry(country);
		}
		return this;
	}
	/**
	 * A size of zero or below becomes page size 0 (for example, -5 becomes 0); a positive size is
	 * copied as is.
	 */
	protected ParamsEsFeedBackQueryProcessor setPageSize(){
		int size = params.getSize();
		if (size > 0) {
			feedbackQuery.setPageSize(size);
		}else {
			feedbackQuery.setPageSize(0);
		}
		return this;
	}
	/**
	 * Each entry is either "field" or "field direction". The field must be an allowed sort name,
	 * and the direction, if given, must be asc or desc in any case. For example, "pointsCount
	 * DESC" becomes "pointsCount desc", "createdAt" stays as is, and "title asc" throws
	 * params_error. A null or empty list produces the single default "pubTime desc".
	 */
	protected ParamsEsFeedBackQueryProcessor setSortFields(){
		List<String> sortFields = params.getSortFields();
		List<String>  sortMethod = new ArrayList<>();
		if (sortFields != null && sortFields.size() > 0) {
			for (String field : sortFields) {
				// Splitting on a single space means "pubTime  desc" with two spaces gives an empty
				// second token, which fails the asc/desc check. Any tokens after the second are
				// ignored.
				String[] splitFields = field.split(" ");
				String fieldName = "";
				String sortType = "";
				if (splitFields.length > 0) {
					fieldName = sortFieldsMaping.get(splitFields[0].trim());
					if (fieldName == null)
						throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
				}
				if (splitFields.length > 1) {
					sortType = splitFields[1].trim().toLowerCase();
					if (!"desc".equals(sortType) && !"asc".equals(sortType)) {
						throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
					}
				}
				if (sortType.length() > 0) {
					sortMethod.add(fieldName + " " + sortType);
				} else {
					sortMethod.add(fieldName);
				}
			}
		} else {
			sortMethod.add("pubTime desc");
		}
		feedbackQuery.setSortingMethods(sortMethod);
		return this;
	}
	/**
	 * A non-numeric value throws NumberFormatException here directly, not the params_error message
	 * that the other parsers use.
	 */
	protected ParamsEsFeedBackQueryProcessor setEmotionTendency(){
		String emotionTendency = params.getEmotionTendency();
		if (!StringUtils.isEmpty(emotionTendency)) {
			feedbackQuery.setEmotionTendency(Integer.valueOf(emotionTendency));
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setSummaryKeyWords(){
		List<String> summaryKeyWords = params.getSummaryKeywordList();
		if (summaryKeyWords != null && summaryKeyWords.size() > 0) {
				feedbackQuery.setSummaryKeywords(summaryKeyWords);
		}
		return this;
	}
	/**
	 * Any parse failure, including a number outside the long range, is reported as params_error.
	 */
	protected ParamsEsFeedBackQueryProcessor setClusterId(){
		if (StringUtils.isNotBlank(params.getClusterId())){
			try {
				feedbackQuery.setClusterId(Long.valueOf(params.getClusterId()));
			} catch (Exception e) {
				throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
			}
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setDescription(){
		String description = params.getDescription();
		if (!StringUtils.isEmpty(description)) {
			feedbackQuery.setDescription(description);
		}
		return this;
	}
	/**
	 * The content text is written to the query's should-contain field.
	 */
	protected ParamsEsFeedBackQueryProcessor setContent(){
		String content = params.getContent();
		if (!StringUtils.isEmpty(content)) {
			feedbackQuery.setContentShouldContain(content);
		}
		return this;
	}
	
	protected ParamsEsFeedBackQueryProcessor setCluster(){
		if (StringUtils.isNotBlank(params.getCluster())) {
			feedbackQuery.setCluster(params.getCluster());
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setClusteFlag(){
		Integer clusterFlag = params.getClusterFlag();
		if (clusterFlag != null) {
			feedbackQuery.setClusterFlag(clusterFlag);
		}
		return this;
	}
	
	
	/**
	 * facetField and the one-element facetFields list receive the same mapped name. An unknown
	 * name is not rejected; it maps to null, so both end up holding null.
	 */
	protected ParamsEsFeedBackQueryProcessor setFacetFields(){
		//只用单个facetField进行分组计算
		if (!StringUtils.isEmpty(params.getFacetField())) {
			List<String> fields = new ArrayList<>();
			fields.add(facetFieldMapping.get(params.getFacetField()));
			feedbackQuery.setFacetField(facetFieldMapping.get(params.getFacetField()));
			feedbackQuery.setFacetFields(fields);
		}
		return this;
	}
	/**
	 * Every id must parse as an int, so ["4438"] becomes [4438]. A single bad element fails the
	 * whole list with params_error, while an empty list is still written as empty.
	 */
	protected ParamsEsFeedBackQueryProcessor setSourceIds(){
		List<String> sourceIds = params.getSourceIds();
		if (sourceIds != null) {
			try {
				feedbackQuery.setSourceIds(sourceIds.stream().map(x -> Integer.valueOf(x)).collect(Collectors.toList()));
			} catch (Exception e) {
				throw new IllegalArgumentException(MessageSource.getMsg("params_error"));

			}
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setCrawlerKeywords(){
		List<String> crawlerKeywords = params.getCrawlerKeywords();
		// Unlike the product id and nickname lists, an empty list is still passed on here, as it
		// is for both spider topic id lists.
		if (crawlerKeywords != null) {
				feedbackQuery.setCrawlerKeywords(crawlerKeywords);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setSpiderTopicIds(){
		List<Integer> spiderTopicIds = params.getSpiderTopicIds();
		if (spiderTopicIds != null) {
			feedbackQuery.setSpiderTopicIds(spiderTopicIds);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setExcludeSpiderTopicIds(){
		List<Integer> excludeSpiderTopicIds = params.getExcludeSpiderTopicIds();
		if (excludeSpiderTopicIds != null) {
			feedbackQuery.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setMonitorTopicId(){
		Integer monitorTopicId = params.getMonitorTopicId();
		if (monitorTopicId != null) {
			feedbackQuery.setMonitorTopicId(monitorTopicId);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setProductIds(){
		List<Integer> produceIds = params.getProduceIds();
		if (produceIds != null && produceIds.size() > 0) {
			feedbackQuery.setProductIds(produceIds);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setDocId(){
		String docId = params.getId();
		if (docId != null) {
			feedbackQuery.setId(docId);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setTbNickName(){
		List<String> tbNicknames = params.getTbNickNames();
		if (tbNicknames != null && tbNicknames.size() > 0) {
			feedbackQuery.setTbNicknames(tbNicknames);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setFacetLimit(){
		Integer facetLimit = params.getFacetLimit();
		if (facetLimit != null) {
			feedbackQuery.setFacetLimit(facetLimit);
		}
		return this;
	}
	protected ParamsEsFeedBackQueryProcessor setFacetMincount(){
		Integer facetMincount = params.getFacetMincount();
		if (facetMincount != null) {
			feedbackQuery.setFacetMincount(facetMincount);
		}
		return this;
	}
	/**
	 * The raw string goes to facetInterval without validation. It is separate from the two
	 * histogram settings that follow.
	 */
	protected ParamsEsFeedBackQueryProcessor setInterval(){
		String interval = params.getInterval();
		if (interval != null) {
			feedbackQuery.setFacetInterval(interval);
		}
		return this;
	}
	
	/**
	 * Maps one of eight interval names to an EsConst.DateHistogram value. Any other name leaves
	 * type null, and that null is still written, so an unrecognised name clears the date histogram
	 * interval instead of being rejected.
	 */
	protected ParamsEsFeedBackQueryProcessor setDateHistogramInterval(){
		String interval = params.getDateInterval();
		DateHistogramInterval type = null;
		if (interval != null) {

			switch (interval) {

			case "second":
				type = EsConst.DateHistogram.SECOND;
				break;
			case "minute":
				type = EsConst.DateHistogram.MINUTE;
				break;
			case "quarter":
				type = EsConst.DateHistogram.QUARTER;
				break;
			case "hour":
				type = EsConst.DateHistogram.HOUR;
				break;
			case "day":
				type = EsConst.DateHistogram.DAY;
				break;
			case "week":
				type = EsConst.DateHistogram.WEEK;
				break;
			case "month":
				type = EsConst.DateHistogram.MONTH;
				break;
			case "year":
				type = EsConst.DateHistogram.YEAR;
				break;
			}
			feedbackQuery.setFacetDateHistogramInterval(type);
		}
		return this;
	}
	/**
	 * Accepts the same eight names as setDateHistogramInterval but chooses Double widths from
	 * EsConst.Histogram for a numeric histogram. An unknown name likewise writes null.
	 */
	protected ParamsEsFeedBackQueryProcessor setHistogramInterval(){
		String interval = params.getHistogramInterval();
		Double type = null;
		if (interval != null) {

			switch (interval) {

			case "second":
				type = EsConst.Histogram.SECOND;
				break;
			case "minute":
				type = EsConst.Histogram.MINUTE;
				break;
			case "quarter":
				type = EsConst.Histogram.QUARTER;
				break;
			case "hour":
				type = EsConst.Histogram.HOUR;
				break;
			case "day":
				type = EsConst.Histogram.DAY;
				break;
			case "week":
				type = EsConst.Histogram.WEEK;
				break;
			case "month":
				type = EsConst.Histogram.MONTH;
				break;
			case "year":
				type = EsConst.Histogram.YEAR;
				break;
			}
			feedbackQuery.setFacetHistogramInterval(type);
		}
		return this;
	}
	
	
	/**
	 * An empty list or a first element of "all" means no source filter; only the first element is
	 * checked.
	 */
	protected ParamsEsFeedBackQueryProcessor setSource(){
		List<String> newsType = params.getNewsType();
		if (newsType != null && !newsType.isEmpty() && !newsType.get(0).equals("all")) {
			feedbackQuery.setSources(newsType);;
		}
		return this;
	}
	
	/**
	 * Only null is skipped, so an empty subject string is still written.
	 */
	protected ParamsEsFeedBackQueryProcessor setSubject(){
		String subject = params.getSubject();
		if (subject != null) {
			feedbackQuery.setSubject(subject);
		}
		return this;
	}
	
	/**
	 * The upper and lower emotion bounds are copied independently. For example, upper -90 with
	 * lower -100 sets emotionScoreUpper -90 and emotionScoreLower -100.
	 */
	protected ParamsEsFeedBackQueryProcessor setEmotionUpper(){
		Integer upper = params.getEmotionUpper();
		if (upper != null) {
			feedbackQuery.setEmotionScoreUpper(upper);
		}
		return this;
	}
	
	protected ParamsEsFeedBackQueryProcessor setEmotionLower(){
		Integer lower = params.getEmotionLower();
		if (lower != null) {
			feedbackQuery.setEmotionScoreLower(lower);
		}
		return this;
	}
	
	/**
	 * Only true is written; false leaves the query's parentSource value unchanged.
	 */
	protected ParamsEsFeedBackQueryProcessor setIsParentSource(){
		boolean parentSource = params.isParentSource();
		if (parentSource) {
			feedbackQuery.setParentSource(parentSource);
		}
		return this;
	}
	
	/**
	 * The target must be bound before the chain runs, because every setter writes through
	 * feedbackQuery.
	 */
	@Override
	public void process(EsFeedbackQuery query) throws Exception {
		feedbackQuery = query;
		setParams();
	}
}
