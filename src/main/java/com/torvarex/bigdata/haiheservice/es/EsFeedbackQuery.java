/*
 * Mutable search description in which each field is set independently through its setter and read
 * back unchanged through its getter, with no validation or cross-field checks. Only pageIndex,
 * pageSize, facetLimit, facetMincount and typeValue start with non-null values, and the two
 * booleans start false; every other field is null until set.
 */
package com.torvarex.bigdata.haiheservice.es;

import com.torvarex.bigdata.haiheservice.es.pojo.TermAggBucket;

import java.util.List;

import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;

/**
 * Search description filled by the IEsFeedbackQueryProcessor chain and read by the es/pojo
 * builders. Paging and facet defaults match HotParams; a null sortingMethods falls back to
 * pointsCount desc in EsBuildSort.
 */
public class EsFeedbackQuery {

    /**
     * Document id as a String; nothing here ties it to clusterId or the other ids.
     */
    private String id;
    /**
     * Default is page 1 of 10 rows; both are boxed, so a setter call with null removes the
     * default.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    private List<String> sortingMethods;

    /**
     * Both time ranges are kept as unparsed strings; nothing here checks that a begin precedes its
     * end or that all four use one format.
     */
    private String pubTimeBegin;
    private String pubTimeEnd;
    private String createdAtBegin;
    private String createdAtEnd;

    private String description;
    /**
     * Exclusions are a list while contentShouldContain is a single string, so several exclusions
     * can be given but only one should-contain value.
     */
    private List<String> contentNotContains;
    private String contentShouldContain;
    private String subject;
    private List<String> summaryKeywords;

    /**
     * cluster, clusterId and clusterFlag are independent; setting one does not fill or clear the
     * others.
     */
    private String cluster;
    private Long clusterId;
    private Integer clusterFlag;
    /**
     * Primitive booleans, so unlike the boxed filters they can never be null and read false until
     * set.
     */
    private boolean clusterKeywod = false;
    private boolean parentSource = false;

    private String country;
    private Integer emotionTendency;
    /**
     * Upper and lower score bounds are separate boxed values; nothing here requires lower to be at
     * most upper, and either may be null.
     */
    private Integer emotionScoreUpper;
    private Integer emotionScoreLower;
    private Integer monitorTopicId;
    /**
     * A single productId and a productIds list coexist; this class does not merge or reconcile
     * them.
     */
    private Integer productId;
    private List<Integer> productIds;
    /**
     * sourceIds holds Integers and sources holds Strings; the two lists are set separately and
     * nothing here keeps them in step.
     */
    private List<Integer> sourceIds;
    private List<String> sources;
    /**
     * Include and exclude topic lists are kept apart; an id present in both is not detected here.
     */
    private List<Integer> spiderTopicIds;
    private List<Integer> excludeSpiderTopicIds;
    /**
     * crawlerKeywords and tbNicknames are String lists stored as given, so null and an empty list
     * stay distinct.
     */
    private List<String> crawlerKeywords;
    private List<String> tbNicknames;

    /**
     * A single facetField and a facetFields list coexist, like productId and productIds.
     */
    private String facetField;
    private List<String> facetFields;
    /**
     * facetLimit starts at 100 and facetMincount at 2; these hold until a setter replaces them,
     * and null is accepted.
     */
    private Integer facetLimit = 100;
    private Integer facetMincount = 2;
    /**
     * Three interval forms, a string, an Elasticsearch DateHistogramInterval and a Double, are
     * held side by side; none is derived from another here.
     */
    private String facetInterval;
    private DateHistogramInterval facetDateHistogramInterval;
    private Double facetHistogramInterval;
    /**
     * Stored and returned by reference, like every list field in this class.
     */
    private List<TermAggBucket> termAggBuckets;

    private String type;
    /**
     * Starts at 1 independently of type, which starts null, so a query can carry a typeValue with
     * no type.
     */
    private Integer typeValue = 1;
    /**
     * Field names as plain strings; nothing here checks them.
     */
    private String maxField;
    private String minField;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Zero, negative and null sizes are stored unchanged; no bound is enforced here.
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * query.
     */
    public List<String> getSortingMethods() {
        return sortingMethods;
    }

    public void setSortingMethods(List<String> sortingMethods) {
        this.sortingMethods = sortingMethods;
    }

    public String getPubTimeBegin() {
        return pubTimeBegin;
    }

    public void setPubTimeBegin(String pubTimeBegin) {
        this.pubTimeBegin = pubTimeBegin;
    }

    public String getPubTimeEnd() {
        return pubTimeEnd;
    }

    public void setPubTimeEnd(String pubTimeEnd) {
        this.pubTimeEnd = pubTimeEnd;
    }

    public String getCreatedAtBegin() {
        return createdAtBegin;
    }

    public void setCreatedAtBegin(String createdAtBegin) {
        this.createdAtBegin = createdAtBegin;
    }

    public String getCreatedAtEnd() {
        return createdAtEnd;
    }

    public void setCreatedAtEnd(String createdAtEnd) {
        this.createdAtEnd = createdAtEnd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getContentNotContains() {
        return contentNotContains;
    }

    public void setContentNotContains(List<String> contentNotContains) {
        this.contentNotContains = contentNotContains;
    }

    public String getContentShouldContain() {
        return contentShouldContain;
    }

    public void setContentShouldContain(String contentShouldContain) {
        this.contentShouldContain = contentShouldContain;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<String> getSummaryKeywords() {
        return summaryKeywords;
    }

    public void setSummaryKeywords(List<String> summaryKeywords) {
        this.summaryKeywords = summaryKeywords;
    }

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }

    public Integer getClusterFlag() {
        return clusterFlag;
    }

    public void setClusterFlag(Integer clusterFlag) {
        this.clusterFlag = clusterFlag;
    }

    public boolean isClusterKeywod() {
        return clusterKeywod;
    }

    /**
     * The setter keeps the field's spelling, so bean tools address this property as clusterKeywod.
     */
    public void setClusterKeywod(boolean clusterKeywod) {
        this.clusterKeywod = clusterKeywod;
    }

    public boolean isParentSource() {
        return parentSource;
    }

    public void setParentSource(boolean parentSource) {
        this.parentSource = parentSource;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Integer getEmotionTendency() {
        return emotionTendency;
    }

    public void setEmotionTendency(Integer emotionTendency) {
        this.emotionTendency = emotionTendency;
    }

    public Integer getEmotionScoreUpper() {
        return emotionScoreUpper;
    }

    public void setEmotionScoreUpper(Integer emotionScoreUpper) {
        this.emotionScoreUpper = emotionScoreUpper;
    }

    public Integer getEmotionScoreLower() {
        return emotionScoreLower;
    }

    public void setEmotionScoreLower(Integer emotionScoreLower) {
        this.emotionScoreLower = emotionScoreLower;
    }

    public Integer getMonitorTopicId() {
        return monitorTopicId;
    }

    public void setMonitorTopicId(Integer monitorTopicId) {
        this.monitorTopicId = monitorTopicId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public List<Integer> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<Integer> productIds) {
        this.productIds = productIds;
    }

    public List<Integer> getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(List<Integer> sourceIds) {
        this.sourceIds = sourceIds;
    }

    public List<String> getSources() {
        return sources;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public List<Integer> getSpiderTopicIds() {
        return spiderTopicIds;
    }

    public void setSpiderTopicIds(List<Integer> spiderTopicIds) {
        this.spiderTopicIds = spiderTopicIds;
    }

    public List<Integer> getExcludeSpiderTopicIds() {
        return excludeSpiderTopicIds;
    }

    public void setExcludeSpiderTopicIds(List<Integer> excludeSpiderTopicIds) {
        this.excludeSpiderTopicIds = excludeSpiderTopicIds;
    }

    public List<String> getCrawlerKeywords() {
        return crawlerKeywords;
    }

    public void setCrawlerKeywords(List<String> crawlerKeywords) {
        this.crawlerKeywords = crawlerKeywords;
    }

    public List<String> getTbNicknames() {
        return tbNicknames;
    }

    public void setTbNicknames(List<String> tbNicknames) {
        this.tbNicknames = tbNicknames;
    }

    public String getFacetField() {
        return facetField;
    }

    public void setFacetField(String facetField) {
        this.facetField = facetField;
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

    /**
     * Null is accepted and replaces the default 100.
     */
    public void setFacetLimit(Integer facetLimit) {
        this.facetLimit = facetLimit;
    }

    public Integer getFacetMincount() {
        return facetMincount;
    }

    /**
     * Null is accepted and replaces the default 2.
     */
    public void setFacetMincount(Integer facetMincount) {
        this.facetMincount = facetMincount;
    }

    public String getFacetInterval() {
        return facetInterval;
    }

    public void setFacetInterval(String facetInterval) {
        this.facetInterval = facetInterval;
    }

    public DateHistogramInterval getFacetDateHistogramInterval() {
        return facetDateHistogramInterval;
    }

    public void setFacetDateHistogramInterval(DateHistogramInterval facetDateHistogramInterval) {
        this.facetDateHistogramInterval = facetDateHistogramInterval;
    }

    public Double getFacetHistogramInterval() {
        return facetHistogramInterval;
    }

    public void setFacetHistogramInterval(Double facetHistogramInterval) {
        this.facetHistogramInterval = facetHistogramInterval;
    }

    public List<TermAggBucket> getTermAggBuckets() {
        return termAggBuckets;
    }

    /**
     * Replaces the whole list reference rather than appending to a list already held.
     */
    public void setTermAggBuckets(List<TermAggBucket> termAggBuckets) {
        this.termAggBuckets = termAggBuckets;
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

    /**
     * Null is accepted and replaces the default 1.
     */
    public void setTypeValue(Integer typeValue) {
        this.typeValue = typeValue;
    }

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
}
