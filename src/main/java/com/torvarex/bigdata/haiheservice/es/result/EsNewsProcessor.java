/*
 * Converts Elasticsearch responses into search-field records: one overload flattens a terms
 * aggregation of grouped documents, one reads a single fetched document, and one reads the plain
 * hits of a search page. All three pass each document's source map through processBase, which
 * copies a fixed set of keys through null-tolerant converters. The paged overloads derive total
 * pages from the total count and page size but take the records as returned, without slicing them
 * here.
 */
package com.torvarex.bigdata.haiheservice.es.result;

import com.torvarex.bigdata.haiheservice.es.EsFeedbackQuery;
import com.torvarex.bigdata.haiheservice.es.bean.EsApsSearchField;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.metrics.avg.Avg;
import org.elasticsearch.search.aggregations.metrics.tophits.TopHits;
import org.springframework.util.ObjectUtils;

public class EsNewsProcessor {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Each kept bucket of the terms aggregation agg contributes every hit from its top
     * sub-aggregation, each stamped with the bucket's rounded average emotion score and the
     * bucket's document count, so one bucket can yield several records.
     */
    public  EsPagedResult<EsSearchResult> processReuslt(EsFeedbackQuery query, SearchResponse response,String event) {
        Integer pageIndex = query.getPageIndex();
        Integer pageSize = query.getPageSize();
        Terms agg = response.getAggregations().get("agg");
        // Counts all buckets returned, before the empty-key and zero-count filters below, so it is
        // the number of groups rather than the number of records.
        Integer totalCount = agg.getBuckets().size();
        EsSearchResult searchResult = new EsSearchResult();
        List<EsApsSearchField> records = new ArrayList<>();
        EsPagedResult<EsSearchResult> pageResult = new EsPagedResult<>();
        pageResult.setTotalCount(totalCount);
        pageResult.setToPage(pageIndex);
        pageResult.setPageSize(pageSize);
        // getTotalPages computes the page count from the total count and page size, so it must run
        // after both are set; 7 groups at a page size of 5 give 2.
        pageResult.setTotalPages(pageResult.getTotalPages());
        for (Terms.Bucket entry : agg.getBuckets()){
            Object key = entry.getKey();
            long docCount = entry.getDocCount();//获取文档数
            if (ObjectUtils.isEmpty(key)) {
                continue;
            }
            //跳过docCount为0的数据
            if (docCount == 0) {
                continue;
            }
            TopHits topHits = entry.getAggregations().get("top");
            SearchHit[] searchHits = topHits.getHits().getHits();
            Avg avg = entry.getAggregations().get("avg_emotionScore");
            // The average is rounded below with pattern 0 and DecimalFormat's default half-even
            // mode: 2.5 becomes 2, 3.5 becomes 4, and -0.4 formats as -0, which parseInt reads as
            // 0.
            double value = avg.getValue();//情感分数平均值
            //简单银行家四舍五入
            DecimalFormat decimalFormat = new DecimalFormat("0");
            // A bucket without emotionScore values averages to NaN and keeps each hit's own score.
            Integer emotionScore = Double.isNaN(value) ? null : Integer.parseInt(decimalFormat.format(value));
            //此组的文档数
            Long pointsCount = docCount;
            // Unless the bucket's average is NaN, it overrides the emotion score processBase read
            // from each hit's own source.
            for (SearchHit searchHit : searchHits){
                Map<String, Object> source = searchHit.getSource();
                EsApsSearchField esApsSearchField = processBase(source);
                if (emotionScore != null){
                    esApsSearchField.setEmotionScore(emotionScore);
                }
                if (pointsCount != null){
                    esApsSearchField.setPointsCount(pointsCount);
                }
                records.add(esApsSearchField);
            }
        }
        searchResult.setRecords(records);
        pageResult.setResult(searchResult);
        return pageResult;
    }

    /**
     * Maps a single fetched document's source the same way search hits are mapped.
     */
    public EsApsSearchField processReuslt(GetResponse response){
        Map<String, Object> sourceAsMap = response.getSourceAsMap();
        EsApsSearchField result = processBase(sourceAsMap);
        return result;
    }

    /**
     * The total comes from the response's hit total narrowed to int, while the records are only
     * the hits this search returned.
     */
    public EsPagedResult<EsSearchResult> processReuslt(EsFeedbackQuery query, SearchResponse response) {
        EsSearchResult searchResult = new EsSearchResult();
        List<EsApsSearchField> records = new ArrayList<>();
        EsPagedResult<EsSearchResult> pageResult = new EsPagedResult<>();
        pageResult.setTotalCount((int) response.getHits().getTotalHits());
        pageResult.setToPage(query.getPageIndex());
        pageResult.setPageSize(query.getPageSize());
        pageResult.setTotalPages(pageResult.getTotalPages());
        // Attaching the result before its records are filled works because the same instance
        // receives the list below.
        pageResult.setResult(searchResult);
        SearchHit[] searchHits = response.getHits().getHits();
        for (SearchHit searchHit:searchHits) {
            Map<String, Object> source = searchHit.getSource();
            records.add(processBase(source));
        }
        searchResult.setRecords(records);
        return pageResult;
    }

    // 自定义一个空安全转换类型的方法
    private String setString( Object obj ) {
        if( obj == null ) return null;
        else return String.valueOf( obj );
    }

    /**
     * Converts through the value's text, so Integer 42 and Long 42 both become 42L, while a double
     * such as 3.0 gives the text 3.0 and throws NumberFormatException out of processBase to the
     * caller.
     */
    private Long setLong( Object obj ) {
        if( obj == null ) return null;
        else return Long.valueOf(obj.toString());
    }

    /**
     * Same text-based conversion as setLong, and values beyond the int range, such as 3000000000,
     * also throw NumberFormatException.
     */
    private Integer setInteger( Object obj ) {
        if( obj == null ) return null;
        else return Integer.valueOf(obj.toString());
    }

    private Boolean setBoolean( Object obj ) {
        if( obj == null ) return null;
        else return Boolean.valueOf(obj.toString());
    }

    /**
     * Only an ArrayList instance passes; any other list type, a single string or null yields null,
     * and the cast does not check that the elements are strings.
     */
    private List<String> setList(Object obj){
        if(obj instanceof ArrayList){
            return (List<String>)obj;
        }else {
            return null;
        }
    }

    private Map<String, String> setMap(Object obj){
        if(obj instanceof Map){
            return (Map)obj;
        }else {
            return null;
        }
    }

    /**
     * Missing keys stay null on the record because each converter used here returns null for null
     * input, while a value of the wrong shape makes the numeric converters throw.
     */
    private EsApsSearchField processBase(Map<String, Object> source){
        EsApsSearchField apsFeedback = new EsApsSearchField();
        apsFeedback.setCity(setString(source.get("city")));
        apsFeedback.setCluster(setString(source.get("cluster")));
        apsFeedback.setClusterId(setLong(source.get("clusterId")));
        apsFeedback.setCountry(setString(source.get("country")));
        apsFeedback.setCrawlerKeywords(setString(source.get("crawlerKeywords")));
        apsFeedback.setCreatedAt(setLong(source.get("createdAt")));
        apsFeedback.setDescription(setString(source.get("description")));
        apsFeedback.setEmotionScore(setInteger(source.get("emotionScore")));
        apsFeedback.setEmotionTendency(setInteger(source.get("emotionTendency")));
        apsFeedback.setId(setString(source.get("id")));
        apsFeedback.setKeywords(setString(source.get("keywords")));
        apsFeedback.setLangType(setString(source.get("langType")));
        apsFeedback.setMonitorTopicId(setInteger(source.get("monitorTopicId")));
        apsFeedback.setNewestFeedbackId(setLong(source.get("newestFeedbackId")));
        apsFeedback.setNewestFeedbackSubject(setString(source.get("newestFeedbackSubject")));
        apsFeedback.setNewestTime(setLong(source.get("newestTime")));
        apsFeedback.setParentSource(setString(source.get("parentSource")));
        apsFeedback.setPics(setList(source.get("pics")));
        apsFeedback.setProductId(setInteger(source.get("productId")));
        apsFeedback.setPubTime(setLong(source.get("pubTime")));
        apsFeedback.setRefererUrl(setString(source.get("refererUrl")));
        apsFeedback.setSource(setString(source.get("source")));
        apsFeedback.setSourceId(setInteger(source.get("sourceId")));
        apsFeedback.setSpiderTopicId(setInteger(source.get("spiderTopicId")));
        apsFeedback.setSubject(setString(source.get("subject")));
        apsFeedback.setSummaryKeywordList(setList(source.get("summaryKeywordList")));
        apsFeedback.setTbNickname(setString(source.get("tbNickname")));
        apsFeedback.setTranslateSubject(setString(source.get("translateSubject")));
        apsFeedback.setUrlMD5(setString(source.get("urlMD5")));
        apsFeedback.setCover(setString(source.get("cover")));
        apsFeedback.setDigest(setString(source.get("digest")));
        apsFeedback.setReprint(setString(source.get("reprint")));
        apsFeedback.setHtmlDescription(setString(source.get("htmlDescription")));
        return apsFeedback;
    }
}
