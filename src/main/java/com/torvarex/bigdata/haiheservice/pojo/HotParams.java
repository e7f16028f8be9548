/*
 * Holds the query parameters for a hot-news style search as a serializable bean. Jackson fills it
 * from JSON, and code reads the values back through getters. Fields marked @JsonIgnore are not
 * bound from JSON and can only be set through their setters. @StringEnumValidation limits several
 * string fields to fixed values, and the @JsonFormat dates are parsed as "yyyy-MM-dd HH:mm:ss" in
 * GMT+8. toString flattens most fields into one text line, cutting dates to day or second
 * precision.
 */
package com.torvarex.bigdata.haiheservice.pojo;

import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.annotation.StringEnumValidation;
import com.torvarex.bigdata.haiheservice.es.service.IService;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Neither afterProcessor nor dataService is transient, so Java serialization of an instance
 * succeeds only when the objects held there are themselves serializable or null.
 */
public class HotParams implements Serializable {

	/**
	 * Fixed version id: changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6579533328390250520L;
	/**
	 * Default page size, used as the initial value of size, so a request that sends no size gets
	 * 10 results per page.
	 */
	public static final int SIZE = 10;
	private Long realUserId;
	// 分类，0:不分，1：新闻，2：微博，3：微信
	@StringEnumValidation(values = { "1", "2", "3"})
	private String catId;
	private String cluster;
	/**
	 * Excluded from JSON binding, so a clusterFlag sent by a client is dropped and the field stays
	 * null unless code calls setClusterFlag.
	 */
	@JsonIgnore
	private Integer clusterFlag;
	private String clusterId;
	private String content;
	@JsonIgnore
	private String description;
	// 国家
	private String country = "ch";
	private String crawlerKey;
	@JsonIgnore
	private List<String> crawlerKeywords;
	/**
	 * Only the strings "1", "3" or "7" pass validation; any other value, such as "2", is rejected.
	 */
	@StringEnumValidation(values = {"1", "3", "7"})
	private String day;
	/**
	 * Validation accepts only "-1", "0" or "1" as the emotion tendency filter.
	 */
	@StringEnumValidation(values = {"-1", "0", "1"})
	private String emotionTendency;
	private String facetField;
	private List<String> facetFields;
	/**
	 * Facet settings start at a limit of 100 and a minimum count of 2; facetSort and facetOffset
	 * start as null.
	 */
	private Integer facetLimit = 100;
	private Integer facetSort;
	private Integer facetOffset;
	private Integer facetMincount = 2;
	/**
	 * JSON input must match "yyyy-MM-dd HH:mm:ss" and is read as GMT+8 wall-clock time; the same
	 * pattern and zone are used when the date is written out.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date fromDt;
	/**
	 * Exposed in JSON under the name "docId", so subclasses that want to drop this property must
	 * list "docId", as RegionHotNewsParams does.
	 */
	@JsonProperty("docId")
	private String id;
	// 媒体类型，全部 ALL 社交媒体 SOCIAL， 传统媒体 WEB
	@StringEnumValidation(values = { "ALL", "SOCIAL", "WEB"})
	private String mediaCat = "ALL";
	@JsonIgnore
	private Integer monitorTopicId;
	// 页
	private Integer page = 1;
	@JsonIgnore
	private List<Integer> produceIds;
	// 数量
	private Integer size = SIZE;
	private List<String> sortFields;
	// 热点参数里的新闻类型：全部 不传， 新闻站点一个集合，新浪微博等归为另一个集合
	private List<String> sourceIds;
	/**
	 * Printed by toString as each key directly followed by its value, with no separators.
	 */
	private Map<String, String> sourceIdsMapping;
	//选题ID
	private List<Integer> spiderTopicIds;
	@JsonIgnore
	private List<Integer> excludeSpiderTopicIds;
	private List<String> summaryKeywordList;
	private List<String> tbNickNames;
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date toDt;
	private String topic;
	@JsonIgnore
	private Integer wordCut;
	@JsonIgnore
	private IAfterProcessor<?> afterProcessor;
	private String interval;
	private String dateInterval;
	private String histogramInterval;
	private String key;

	/**
	 * Package-private and excluded from JSON; it holds a service object set at run time rather
	 * than request data.
	 */
	@JsonIgnore
	IService dataService;

	/**
	 * Starts as false, so the flag stays off unless a caller sets it.
	 */
	private Boolean duplicate = false;
	// 在传统和社交媒体下的文章类型
	private List<String> newsType;

	@JsonIgnore
	private String contentShouldContain;

	/**
	 * regionIds, subject, emotionUpper and emotionLower are public, so code can assign them
	 * directly without going through their setters.
	 */
	public List<Integer> regionIds;
	// 项目名称
	public String subject;

	public Integer emotionUpper;
	public Integer emotionLower;

	/**
	 * The crawler time bounds use the same JSON pattern and GMT+8 zone as fromDt and toDt.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date fromCrawlerDt;
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date toCrawlerDt;
	/**
	 * Because the accessors are isParentSource() and setParentSource(), the bean property and JSON
	 * key is "parentSource", not "isParentSource".
	 */
	private boolean isParentSource = false;

	/**
	 * Index selector that starts as the string "1" unless a caller sets another value.
	 */
	private String esIndex = "1";

	private Date cacheFromDt;
	private Date cachetoDt;
	private String type;  // 按媒体还是热点选题

	/**
	 * typeValue starts at 1, while mediaValue starts as null.
	 */
	private Integer typeValue = 1;
	private Integer mediaValue;
	private String maxField;
	private String minField;

	public String getMaxField() {
		return maxField;
	}

	public void setMaxField(String maxField) {
		this.maxField = maxField;
	}

	public String getMinField() {
		return minField;
	}

	public void setMinField(String minField) {
		this.minField = minField;
	}

	public IService getDataService() {
		return dataService;
	}

	public void setDataService(IService dataService) {
		this.dataService = dataService;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public IAfterProcessor<?> getAfterProcessor() {
		return afterProcessor;
	}

	public void setAfterProcessor(IAfterProcessor<?> afterProcessor) {
		this.afterProcessor = afterProcessor;
	}

	public String getCatId() {
		return catId;
	}

	public String getCluster() {
		return cluster;
	}

	public Integer getClusterFlag() {
		return clusterFlag;
	}

	public String getClusterId() {
		return clusterId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public String getCountry() {
		return country;
	}

	public String getCrawlerKey() {
		return crawlerKey;
	}

	public String getDay() {
		return day;
	}

	public String getEmotionTendency() {
		return emotionTendency;
	}

	public String getFacetField() {
		return facetField;
	}

	public Date getFromDt() {
		return fromDt;
	}

	public String getId() {
		return id;
	}

	public String getMediaCat() {
		return mediaCat;
	}

	public Integer getMonitorTopicId() {
		return monitorTopicId;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getSize() {
		return size;
	}

	public List<String> getSortFields() {
		return sortFields;
	}

	public List<String> getSourceIds() {
		return sourceIds;
	}

	public List<Integer> getSpiderTopicIds() {
		return spiderTopicIds;
	}

	public List<String> getSummaryKeywordList() {
		return summaryKeywordList;
	}

	public Date getToDt() {
		return toDt;
	}

	public String getTopic() {
		return topic;
	}

	public Integer getWordCut() {
		return wordCut;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setCluster(String cluster) {
		this.cluster = cluster;
	}

	public void setClusterFlag(Integer clusterFlag) {
		this.clusterFlag = clusterFlag;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCrawlerKey(String crawlerKey) {
		this.crawlerKey = crawlerKey;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setEmotionTendency(String emotionTendency) {
		this.emotionTendency = emotionTendency;
	}

	public void setFacetField(String facetField) {
		this.facetField = facetField;
	}

	public void setFromDt(Date fromDt) {
		this.fromDt = fromDt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMediaCat(String mediaCat) {
		this.mediaCat = mediaCat;
	}

	public void setMonitorTopicId(Integer monitorTopicId) {
		this.monitorTopicId = monitorTopicId;
	}

	/**
	 * Only positive values are kept: setPage(3) sets 3, while setPage(0) or setPage(-2) leaves the
	 * current value, which is 1 by default. A null argument throws NullPointerException when it is
	 * unboxed for the comparison.
	 */
	public void setPage(Integer page) {
		if(page>0){
			this.page = page;
		}
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setSortFields(List<String> sortFields) {
		this.sortFields = sortFields;
	}

	public void setSourceIds(List<String> sourceIds) {
		this.sourceIds = sourceIds;
	}

	public void setSpiderTopicIds(List<Integer> spiderTopicIds) {
		this.spiderTopicIds = spiderTopicIds;
	}

	public void setSummaryKeywordList(List<String> summaryKeywordList) {
		this.summaryKeywordList = summaryKeywordList;
	}

	public void setToDt(Date toDt) {
		this.toDt = toDt;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public List<String> getTbNickNames() {
		return tbNickNames;
	}

	public void setTbNickNames(List<String> tbNickNames) {
		this.tbNickNames = tbNickNames;
	}

	public Map<String, String> getSourceIdsMapping() {
		return sourceIdsMapping;
	}

	public void setSourceIdsMapping(Map<String, String> sourceIdsMapping) {
		this.sourceIdsMapping = sourceIdsMapping;
	}

	public List<String> getFacetFields() {
		return facetFields;
	}

	public void setFacetFields(List<String> facetFields) {
		this.facetFields = facetFields;
	}

	public Integer getFacetLimit() {
		return facetLimit;
	}

	public void setFacetLimit(Integer facetLimit) {
		this.facetLimit = facetLimit;
	}

	public Integer getFacetSort() {
		return facetSort;
	}

	public void setFacetSort(Integer facetSort) {
		this.facetSort = facetSort;
	}

	public Integer getFacetOffset() {
		return facetOffset;
	}

	public void setFacetOffset(Integer facetOffset) {
		this.facetOffset = facetOffset;
	}

	public Integer getFacetMincount() {
		return facetMincount;
	}

	public void setFacetMincount(Integer facetMincount) {
		this.facetMincount = facetMincount;
	}

	public void setWordCut(Integer wordCut) {
		this.wordCut = wordCut;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDateInterval() {
		return dateInterval;
	}

	public void setDateInterval(String dateInterval) {
		this.dateInterval = dateInterval;
	}

	public String getHistogramInterval() {
		return histogramInterval;
	}

	public void setHistogramInterval(String histogramInterval) {
		this.histogramInterval = histogramInterval;
	}

	public Boolean getDuplicate() {
		return duplicate;
	}

	public void setDuplicate(Boolean duplicate) {
		this.duplicate = duplicate;
	}

	public List<String> getNewsType() {
		return newsType;
	}

	public void setNewsType(List<String> newsType) {
		this.newsType = newsType;
	}

	public String getContentShouldContain() {
		return contentShouldContain;
	}

	public void setContentShouldContain(String contentShouldContain) {
		this.contentShouldContain = contentShouldContain;
	}

	public List<String> getCrawlerKeywords() {
		return crawlerKeywords;
	}

	public void setCrawlerKeywords(List<String> crawlerKeywords) {
		this.crawlerKeywords = crawlerKeywords;
	}

	public List<Integer> getRegionIds() {
		return regionIds;
	}

	public void setRegionIds(List<Integer> regionIds) {
		this.regionIds = regionIds;
	}

	public Long getRealUserId() {
		return realUserId;
	}

	public void setRealUserId(Long realUserId) {
		this.realUserId = realUserId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<Integer> getProduceIds() {
		return produceIds;
	}

	public void setProduceIds(List<Integer> produceIds) {
		this.produceIds = produceIds;
	}

	public List<Integer> getExcludeSpiderTopicIds() {
		return excludeSpiderTopicIds;
	}

	public void setExcludeSpiderTopicIds(List<Integer> excludeSpiderTopicIds) {
		this.excludeSpiderTopicIds = excludeSpiderTopicIds;
	}

	public Integer getEmotionUpper() {
		return emotionUpper;
	}

	public void setEmotionUpper(Integer emotionUpper) {
		this.emotionUpper = emotionUpper;
	}

	public Integer getEmotionLower() {
		return emotionLower;
	}

	public void setEmotionLower(Integer emotionLower) {
		this.emotionLower = emotionLower;
	}

	public Date getFromCrawlerDt() {
		return fromCrawlerDt;
	}

	public void setFromCrawlerDt(Date fromCrawlerDt) {
		this.fromCrawlerDt = fromCrawlerDt;
	}

	public Date getToCrawlerDt() {
		return toCrawlerDt;
	}

	public void setToCrawlerDt(Date toCrawlerDt) {
		this.toCrawlerDt = toCrawlerDt;
	}

	public boolean isParentSource() {
		return isParentSource;
	}

	public void setParentSource(boolean isParentSource) {
		this.isParentSource = isParentSource;
	}

	public String getEsIndex() {
		return esIndex;
	}

	public void setEsIndex(String esIndex) {
		this.esIndex = esIndex;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(Integer typeValue) {
		this.typeValue = typeValue;
	}

	public Integer getMediaValue() {
		return mediaValue;
	}

	public void setMediaValue(Integer mediaValue) {
		this.mediaValue = mediaValue;
	}

	public Date getCacheFromDt() {
		return cacheFromDt;
	}

	public void setCacheFromDt(Date cacheFromDt) {
		this.cacheFromDt = cacheFromDt;
	}

	public Date getCachetoDt() {
		return cachetoDt;
	}

	public void setCachetoDt(Date cachetoDt) {
		this.cachetoDt = cachetoDt;
	}

	@Override
	public String toString() {
		// Both formatters are created on each call because SimpleDateFormat is not thread-safe.
		// They use the JVM default time zone, not the GMT+8 of the JSON annotations.
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuffer sourceIdsMappingText = new StringBuffer();
		// A null or empty mapping leaves the text empty, so the output shows "sourceIdsMapping="
		// with nothing after it.
		if (sourceIdsMapping != null && !sourceIdsMapping.isEmpty()) {
			for (Map.Entry<String, String> entry : sourceIdsMapping.entrySet()) {
				// Entries are joined with no delimiter in the map's iteration order, so
				// {"a":"x","b":"y"} prints as "axby". Different maps can therefore print the same
				// text.
				sourceIdsMappingText.append(entry.getKey() + entry.getValue());
			}
		}
		// fromDt, toDt and the crawler dates print only the day, while the cache dates print to
		// the second. A null date prints as an empty string, but other null fields print "null".
		// dataService, afterProcessor, mediaValue, maxField and minField are not in the output, so
		// instances that differ only in those fields print identically.
		return "HotParams{" +
				"realUserId=" + realUserId +
				", catId='" + catId + '\'' +
				", cluster='" + cluster + '\'' +
				", clusterFlag=" + clusterFlag +
				", clusterId='" + clusterId + '\'' +
				", content='" + content + '\'' +
				", description='" + description + '\'' +
				", country='" + country + '\'' +
				", crawlerKey='" + crawlerKey + '\'' +
				", crawlerKeywords=" + crawlerKeywords +
				", day='" + day + '\'' +
				", emotionTendency='" + emotionTendency + '\'' +
				", facetField='" + facetField + '\'' +
				", facetFields=" + facetFields +
				", facetLimit=" + facetLimit +
				", facetSort=" + facetSort +
				", facetOffset=" + facetOffset +
				", facetMincount=" + facetMincount +
				", id='" + id + '\'' +
				", mediaCat='" + mediaCat + '\'' +
				", monitorTopicId=" + monitorTopicId +
				", page=" + page +
				", produceIds=" + produceIds +
				", size=" + size +
				", sortFields=" + sortFields +
				", sourceIds=" + sourceIds +
				", sourceIdsMapping=" + sourceIdsMappingText +
				", spiderTopicIds=" + spiderTopicIds +
				", excludeSpiderTopicIds=" + excludeSpiderTopicIds +
				", summaryKeywordList=" + summaryKeywordList +
				", tbNickNames=" + tbNickNames +
				", topic='" + topic + '\'' +
				", wordCut=" + wordCut +
				", interval='" + interval + '\'' +
				", dateInterval='" + dateInterval + '\'' +
				", histogramInterval='" + histogramInterval + '\'' +
				", key='" + key + '\'' +
				", duplicate=" + duplicate +
				", newsType=" + newsType +
				", contentShouldContain='" + contentShouldContain + '\'' +
				", regionIds=" + regionIds +
				", subject='" + subject + '\'' +
				", emotionUpper=" + emotionUpper +
				", emotionLower=" + emotionLower +
				", fromCrawlerDt=" + (null == fromCrawlerDt ? "" : dayFormat.format(fromCrawlerDt)) +
				", toCrawlerDt=" + (null == toCrawlerDt ? "" : dayFormat.format(toCrawlerDt)) +
				", isParentSource=" + isParentSource +
				", esIndex=" + esIndex +
				", type=" + type +
				", typeValue=" + typeValue +
				", toDt=" + (null == toDt ? "" : dayFormat.format(toDt)) +
				", fromDt=" + (null == fromDt ? "" : dayFormat.format(fromDt)) +
				", cachetoDt=" + (null == cachetoDt ? "" : simpleDateFormat.format(cachetoDt)) +
				", cacheFromDt=" + (null == cacheFromDt ? "" : simpleDateFormat.format(cacheFromDt)) +
				'}';
	}
}
