/*
 * Serves the /es/basic HTTP endpoints. Most of them turn a prepared HotParams query into results
 * from Elasticsearch, and two of them insert subscription rows through JdbcTemplate. Most handlers
 * follow one path. They read the HotParams object and the cache flag from request attributes. When
 * caching is on and CacheUtil.Ctable has an entry, they return the stored CodeResult. Otherwise
 * they call EsDataService, run the optional after processor carried by params, wrap the data in a
 * CodeResult and store it with CacheUtil.Cput. Several handlers change fields of the shared params
 * object between service calls, so the order of setters and queries decides what each call sees.
 */
package com.torvarex.bigdata.haiheservice.es.controller;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.ParamsFeedBackQueryProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.EmotionTendencyGroupAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.AlarmGradeBean;
import com.torvarex.bigdata.haiheservice.bean.FacetGroupResult;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotEvent;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.bean.HotTopicTrend;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.cache.CacheUtil;
import com.torvarex.bigdata.haiheservice.es.bean.EventStatisticResult;
import com.torvarex.bigdata.haiheservice.es.bean.HotEventStatistic;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;
import com.torvarex.bigdata.haiheservice.es.pojo.TermAggBucket;
import com.torvarex.bigdata.haiheservice.es.service.EsDataService;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.parser.TopicStateAnalyserParser;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.action.search.SearchResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handlers answer with CodeResult objects instead of letting exceptions escape. Where a handler
 * catches ParamsFeedBackQueryProcessor.ConfigMappingNoDataException, it turns it into a success
 * with an empty list, so a query that maps to no data reads as an empty result rather than an
 * error.
 */
@RestController
@RequestMapping("/es/basic")
public class EsBasicController {

    /**
     * Runs the Elasticsearch queries. Handlers pass it the same HotParams instance they may have
     * just changed with setters, so it always sees the current field values.
     */
    @Autowired
    private EsDataService dataService;

    private static Logger logger = LogManager.getLogger(EsBasicController.class);

    /**
     * SimpleDateFormat keeps parse state and is not thread-safe, while this one controller
     * instance serves concurrent requests, so each thread gets its own formatter. The hour pattern
     * must match the bucket names dateHistogram returns for sentimentTrend, or parse throws and
     * that handler reports get_data_failed.
     */
    ThreadLocal<SimpleDateFormat> dateFormatByHour = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH"));

    /**
     * Used only by addSubscribeSite and addPushConfig, which insert rows with values bound to ?
     * placeholders.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Returns a page of hot events. A cached CodeResult is returned exactly as stored. A fresh one
     * is stored only when the service returns a non-null page, so a null page is queried again on
     * the next call and answered with get_data_failed.
     */
    @RequestMapping("/hotEvent")
    public Object hotEvent(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        // The cache flag is a nullable Boolean attribute, and null counts as off. That is why
        // every cache check in this controller tests for null before unboxing.
        Boolean useCache = (Boolean) request.getAttribute("cache");
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Page<HotEvent> result;
        try {
            if (useCache != null && useCache) {
                // The manager name and the key queryHotEvent must match the Cput call below, or
                // stored entries are never found.
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "queryHotEvent");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            result = dataService.queryHotEvent(params);
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        } catch (Exception e) {
            // Any other failure returns the exception's own message instead of a message from
            // MessageSource.
            return new CodeResult(CodeResult.Code.Failed, e.getMessage());
        }
        if (result != null) {
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success, result);
            if (useCache != null && useCache){
                CacheUtil.Cput(params,"redisCacheManager","queryHotEvent", codeResult);
            }
            return codeResult;
        } else {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Returns a page of news. The duplicate flag in params chooses between the cluster query and
     * the plain search. When params carries an after processor, it is applied to each record
     * before the page is cached, so cached pages already hold processed records.
     */
    @RequestMapping("/hotNews")
    public Object hotNews(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        Page<HotNews> result;
        try {
            if (useCache != null && useCache) {
                // The manager name and key used here are repeated in the Cput call at the end;
                // both must change together.
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*10", "hotNews");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            // The duplicate flag only decides which service query builds the page; both branches
            // yield a Page<HotNews> handled the same way afterwards.
            if (params.getDuplicate()) {
                result = dataService.queryHotNewsCluster(params);
            } else {
                result = dataService.queryHotNewsSearch(params);

            }
            // The cast is unchecked: params decides which processor is attached, and this handler
            // assumes it accepts single HotNews records.
            @SuppressWarnings("unchecked")
            IAfterProcessor<HotNews> afterProcessor = (IAfterProcessor<HotNews>) params.getAfterProcessor();
            if (afterProcessor != null) {

                List<HotNews> records = result.getRecords();
                // Records are processed one at a time in place, so the processor changes the
                // objects held by the page that is then cached and returned.
                if (records.size() > 0) {
                    records.stream().forEach(x -> afterProcessor.process(x));
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the query maps to params_error; like the other
            // failures here it is logged first.
            logger.error(e);
            return CodeResult.failedResultByMsgSource("params_error");
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            logger.error(e);
            return CodeResult.successResult(null, Collections.emptyList());
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }

        if (result != null) {
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager#60*10", "hotNews", new CodeResult(CodeResult.Code.Success, result));
            }
            return new CodeResult(CodeResult.Code.Success, result);
        } else {
            return CodeResult.failedResultByMsgSource("get_data_failed");
        }
    }

    @RequestMapping("/alarmNews")
    public Object alarmNews(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");
        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Starts empty and only ever collects the three facet lists built below.
        List<FacetResult> result = new ArrayList<FacetResult>();
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*10", "alarmNews");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            // Three facet queries share params and depend on this order. The first runs on the
            // cluster field with the caller's emotion bounds, giving emotion counts. The bounds
            // are then cleared for a count over all emotions. Last, facetField switches to
            // parentSource for the per-source counts. These setters change the request's params
            // object in place, and later code in this method sees the changed values.
            params.setFacetField("cluster");
            List<FacetResult> facet = dataService.facet(params);
            params.setEmotionLower(null);
            params.setEmotionUpper(null);
            List<FacetResult> newsValue = dataService.facet(params);
            params.setFacetField("parentSource");
            List<FacetResult> mediaValue = dataService.facetRepetition(params);
            // Each list moves its generic value into the field that names its origin and sets
            // value to null. In the merged list a consumer tells the three kinds apart by which of
            // articleValue, mediaValue or emotionValue is set.
            newsValue.stream().forEach(x -> {
                x.setArticleValue(x.getValue());
                x.setValue(null);
            });
            facet.stream().forEach(x -> {
                x.setEmotionValue(x.getValue());
                x.setValue(null);
            });
            // Only sources whose first nested count reaches params.getMediaValue() are kept. With
            // a threshold of 3, an entry whose first value is 5 stays and one with 2 is dropped.
            // Each entry must be a FacetGroupResult with at least one nested value, or the cast or
            // get(0) throws and the request ends as server_error.
            mediaValue = mediaValue.stream().filter(x -> ((FacetGroupResult) x).getValues().get(0).getValue() >= params.getMediaValue()).collect(Collectors.toList());
            mediaValue.stream().forEach(x -> {
                x.setMediaValue(((FacetGroupResult) x).getValues().get(0).getValue());
                x.setValue(null);
            });
            // The merged list holds article counts first, then media counts, then emotion counts.
            // When params carries an after processor, it receives this whole list at once.
            result.addAll(newsValue);
            result.addAll(mediaValue);
            result.addAll(facet);
            @SuppressWarnings("unchecked")
            IAfterProcessor<List<FacetResult>> afterProcessor = (IAfterProcessor<List<FacetResult>>) params.getAfterProcessor();
            if (afterProcessor != null) {
                afterProcessor.process(result);
            }
        } catch (IllegalArgumentException e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("params_error");
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            logger.error(e);
            return CodeResult.successResult(null, Collections.emptyList());
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }

        if (result != null) {
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager#60*10", "alarmNews", new CodeResult(CodeResult.Code.Success, result));
            }
            return new CodeResult(CodeResult.Code.Success, result);
        } else {
            return CodeResult.failedResultByMsgSource("get_data_failed");
        }
    }

    /**
     * Looks up a single news item with no caching; a null item is reported as get_data_failed.
     */
    @RequestMapping("/newsDetail")
    public Object newsDetail(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotNews result;
        try {
            result = dataService.queryNewsDetail(params);
        } catch (IllegalArgumentException e) {
            return CodeResult.failedResultByMsgSource("params_error");
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return CodeResult.successResult(null, Collections.emptyList());
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("server_error");
        }
        if (result != null) {
            return new CodeResult(CodeResult.Code.Success, result);
        } else {
            return CodeResult.failedResultByMsgSource("get_data_failed");
        }
    }

    /**
     * Runs the same search as hotNews but without the duplicate switch, the cache or the after
     * processor, and returns the page unchanged.
     */
    @RequestMapping("/relatedNews")
    public Object relatedNews(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");
        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Page<HotNews> result;
        try {
            result = dataService.queryHotNewsSearch(params);
        } catch (IllegalArgumentException e) {
            return CodeResult.failedResultByMsgSource("params_error");
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return CodeResult.successResult(null, Collections.EMPTY_LIST);
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("server_error");
        }

        if (result != null) {
            return CodeResult.successResult(null, result);
        } else {
            return CodeResult.failedResultByMsgSource("get_data_failed");
        }
    }

    /**
     * Feeds the searched news and its earliest and latest publish times to a new
     * TopicStateAnalyserParser and returns the JSON object it builds.
     */
    @RequestMapping("/topicEmotionTrend")
    public Object topicEmotionTrend(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");
        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        JSONObject result;
        try {
            // Newest first, so the last record opens the time range and the first one closes it.
            List<HotNews> news = dataService.queryHotNewsSearch(params).getRecords();
            // With no records both bounds are null, and the parser still runs on the empty list.
            String pubTimeStart = news.isEmpty() ? null : news.get(news.size() - 1).getPubTime();
            String pubTimeEnd = news.isEmpty() ? null : news.get(0).getPubTime();
            result = new TopicStateAnalyserParser().parserData(news, pubTimeStart, pubTimeEnd);
        } catch (IllegalArgumentException e) {
            return CodeResult.failedResultByMsgSource("params_error");
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return CodeResult.successResult(null, Collections.EMPTY_LIST);
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("server_error");
        }

        if (result != null) {
            return CodeResult.successResult(null, result);
        } else {
            return CodeResult.failedResultByMsgSource("get_data_failed");
        }
    }

    /**
     * Returns facet counts for params.getFacetField(). A non-blank type replaces whatever after
     * processor params carries with EmotionTendencyGroupAfterProcessor. Null or empty results are
     * not cached, so they are queried again on the next call.
     */
    @RequestMapping("/facet")
    public Object facet(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        List<FacetResult> result;
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "facet");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            @SuppressWarnings("unchecked")
            IAfterProcessor<List<FacetResult>> afterProcessor = (IAfterProcessor<List<FacetResult>>) params.getAfterProcessor();
            String type = params.getType();
            if (StringUtils.isNotBlank(type)) {
                afterProcessor = new EmotionTendencyGroupAfterProcessor();
            }
            result = dataService.facet(params);
            // With a blank facet field the processor is skipped, even when type forced the emotion
            // tendency processor.
            if (afterProcessor != null && StringUtils.isNotBlank(params.getFacetField())) {
                afterProcessor.process(result);
            }
            if (result != null) {
                // singletonList(result).get(0) yields the very list held in result, so the cache
                // and the response carry the same object.
                List<FacetResult> facetResultList = Collections.singletonList(result).get(0);
                if (useCache != null && useCache && !result.isEmpty()) {
                    CacheUtil.Cput(params, "redisCacheManager", "facet", new CodeResult(CodeResult.Code.Success, facetResultList));
                }
                return new CodeResult(CodeResult.Code.Success, facetResultList);
            } else {
                return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException thrown during the query maps to params_error; other failures
            // return the exception's message.
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        } catch (Exception e) {
            return new CodeResult(CodeResult.Code.Failed, e.getMessage());
        }
    }

    /**
     * Grades the last two hours of coverage into one of five labels from three figures: documents
     * over all emotions, number of sources and the lowest emotion score. Each figure maps to a
     * level from 0 to 4 on its own thresholds, and the highest level wins.
     */
    @RequestMapping("/alarmGrade")
    private Object alarmGrade(HttpServletRequest request) {

        final HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");
        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // The window runs from two hours before now up to now and overwrites any dates the caller
        // set. It is applied before the cache lookup, so Ctable sees these dates.
        Calendar calendar = Calendar.getInstance();
        Date toDt = calendar.getTime();
        calendar.add(Calendar.HOUR, -2);
        Date fromDt = calendar.getTime();

        if (params == null) {// 参数校验
            return CodeResult.failedResultByMsgSource("params_error");
        }
        params.setFromDt(fromDt);
        params.setToDt(toDt);
        logger.info("description="+params.getDescription());
        Page<HotNews> result = null;
        List<FacetResult> result2 = new ArrayList<>();
        Integer newsValue;
        List<FacetResult> mediaValueList;
        Integer min;
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*10", "alarmGrade");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            // The caller's facet field is saved here and put back after the queries. The type
            // field is cleared to null, not restored.
            String facetField = params.getFacetField();
            params.setFacetField("cluster");
            //这里需要查询所有情感的文章
            params.setEmotionLower(null);
            params.setEmotionUpper(null);
            // Counts documents in the window across every emotion, since the bounds were just
            // cleared.
            newsValue = dataService.statisticNews(params);
            params.setFacetField("parentSource");
            // The size of this per-source facet list is used as the media count below.
            mediaValueList = dataService.facet(params);
            // Asks maximin for the lowest emotionScore. The min field and the type must both be
            // set before this call.
            params.setMinField("emotionScore");
            params.setType("min");
            min = dataService.maximin(params);
            params.setMaxField("emotionScore");
            params.setType("max");
            dataService.maximin(params);
            params.setFacetField(facetField);
            params.setMinField(null);
            params.setMaxField(null);
            params.setType(null);
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e) {
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, e.getMessage());
        }
        String alarmGrade = "";
        AlarmGradeBean alarmGradeBean = new AlarmGradeBean();
        // Grading runs only when at least one document was counted. Example: 60 documents give
        // level 2, a lowest emotion score of -98 raises it to 3, and 12 sources leave it at 3, so
        // the label for level 3 is chosen.
        if (null != newsValue && newsValue > 0) {
            int alarm = 0;//数值越大越严重
            if (newsValue >= 200) {
                alarm = 4;
            } else if (newsValue >= 100) {
                alarm = 3;
            } else if (newsValue >= 50) {
                alarm = 2;
            } else if (newsValue >= 20) {
                alarm = 1;
            }
            long docValue = newsValue;
            alarmGradeBean.setDocValue(docValue);
            long emotionValue = min;
            alarmGradeBean.setMinEmotionValue(emotionValue);
            // Lower scores are worse. A score of -99 or below forces at least level 4, with steps
            // down to -90 for level 1. A score above -90 leaves the level set by the document
            // count.
            if (emotionValue <= -99) {
                alarm = alarm >= 4 ? alarm : 4;
            } else if (emotionValue <= -97) {
                alarm = alarm >= 3 ? alarm : 3;
            } else if (emotionValue <= -95) {
                alarm = alarm >= 2 ? alarm : 2;
            } else if (emotionValue <= -90) {
                alarm = alarm >= 1 ? alarm : 1;
            }
            // The source count uses the same four-step scale at 10, 20, 30 and 50 sources. Like
            // the emotion step, it can only raise the level, never lower it.
            long mediaValue = mediaValueList.size();
            alarmGradeBean.setMediaValue(mediaValue);
            if (mediaValueList.size() >= 50) {
                alarm = alarm >= 4 ? alarm : 4;
            } else if (mediaValueList.size() >= 30) {
                alarm = alarm >= 3 ? alarm : 3;
            } else if (mediaValueList.size() >= 20) {
                alarm = alarm >= 2 ? alarm : 2;
            } else if (mediaValueList.size() >= 10) {
                alarm = alarm >= 1 ? alarm : 1;
            }
            // Levels 1 to 4 map to the four colour labels from blue up to red. Level 0, reached
            // when no threshold is met, falls to the default normal label.
            switch (alarm) {
                case 1:
                    alarmGrade = "蓝色";
                    break;
                case 2:
                    alarmGrade = "黄色";
                    break;
                case 3:
                    alarmGrade = "橙色";
                    break;
                case 4:
                    alarmGrade = "红色";
                    break;
                default:
                    alarmGrade = "正常";
                    break;
            }
            alarmGradeBean.setAlarmGrade(alarmGrade);
        } else {
            alarmGrade = "正常";
            alarmGradeBean.setAlarmGrade(alarmGrade);
            alarmGradeBean.setMediaValue(0L);
            alarmGradeBean.setDocValue(0L);
            alarmGradeBean.setMinEmotionValue(0L);
        }
        if (useCache != null && useCache) {
            // What is cached under alarmGrade is the graded bean, not the raw counts.
            CacheUtil.Cput(params, "redisCacheManager#60*10", "alarmGrade", new CodeResult(CodeResult.Code.Success, alarmGradeBean));
        }
        return new CodeResult(CodeResult.Code.Success, alarmGradeBean);
    }

    /**
     * Works like facet but through dataService.facetWithCondition, and always honours the after
     * processor from params. A null result is answered as an empty success and not cached, while
     * an empty list is cached.
     */
    @RequestMapping("/facetWithCondition")
    public Object facetWithCondition(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        List<FacetResult> result;
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "facetWithCondition");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            result = dataService.facetWithCondition(params);
            @SuppressWarnings("unchecked")
            IAfterProcessor<List<FacetResult>> afterProcessor = (IAfterProcessor<List<FacetResult>>) params.getAfterProcessor();
            if (afterProcessor != null) {
                afterProcessor.process(result);
            }
            if (result != null) {
                if (useCache != null && useCache) {
                    CacheUtil.Cput(params, "redisCacheManager", "facetWithCondition", new CodeResult(CodeResult.Code.Success, result));
                }
                return new CodeResult(CodeResult.Code.Success, result);
            } else {
                return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
            }
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        } catch (Exception e) {
            return new CodeResult(CodeResult.Code.Failed, e.getMessage());
        }
    }

    /**
     * Searches with params and returns only the first record of the page as a whole HotNews. An
     * empty page is a failure with get_data_failed.
     */
    @RequestMapping("/newsDocIdByHotWords")
    public Object newsDocIdByHotWords(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        Page<HotNews> result = null;
        try {
            result = dataService.queryHotNewsSearch(params);
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        }catch (Exception e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("server_error"));
        }

        if (result != null && !result.getRecords().isEmpty()) {
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success, result.getRecords().get(0));
            return codeResult;
        } else {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Builds an hour-by-hour count map from dateHistogram buckets, keyed by epoch milliseconds.
     * The TreeMap keeps keys in ascending time order, and a later bucket that parses to the same
     * hour replaces the earlier one. Parsing uses the JVM's default time zone, so the same bucket
     * name yields different keys on servers set to different zones.
     */
    @RequestMapping("/sentimentTrend")
    public Object sentimentTrend(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*30", "sentimentTrend");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            // Each FacetResult name is an hour label and its value is the count for that hour.
            List<FacetResult> facets = dataService.dateHistogram(params);
            Map<Long, Long> result = new TreeMap<>();
            for (FacetResult bean : facets) {
                // A bucket name that does not fit the hour pattern throws ParseException. The
                // catch below turns that into get_data_failed for the whole request.
                result.put(dateFormatByHour.get().parse(bean.getName()).getTime(), bean.getValue());
            }
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(result);
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager#60*30", "sentimentTrend", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Combines totals over the caller's range, taken from a year-interval query, with a
     * day-interval trend over a fixed recent range. Both queries share params, so the interval and
     * dates are switched between them. When caching, they are put back before Cput, so the store
     * receives params in the same state as the earlier Ctable lookup.
     */
    @RequestMapping("/eventStatistics")
    public Object eventStatistics(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            EventStatisticResult bean = new EventStatisticResult();
            params.setHistogramInterval("year");
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*30", "eventStatistics");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            HotEventStatistic result = dataService.hotEventStatistic(params);
            List<Trend> doc_count = result.getDoc_count();
            List<Trend> emotion_value = result.getEmotion_value();
            List<Trend> hot_value = result.getHot_value();
            List<Trend> media_cover = result.getMedia_cover();
            // The document, hot and media totals are sums of their trend values; for example,
            // doc_count values 40 and 60 give a docTotal of 100.
            long docTotal = doc_count.stream().mapToLong(x -> x.getValue()).sum();
            long hotTotal = hot_value.stream().mapToLong(x -> x.getValue()).sum();
            // The emotion total is an average computed in integer arithmetic, the emotion total
            // count divided by the document total count. For example, 250 over 100 gives 2, and a
            // document total of 0 gives 0 instead of dividing by zero.
            long emotionTotal = (result.getDocTotalCount() > 0) ? result.getEmotionTotalCount() / result.getDocTotalCount() : 0;
            long mediaCoverTotal = media_cover.stream().mapToLong(x -> x.getValue()).sum();
            bean.setDocTotal(docTotal);
            bean.setEmotionTotal(emotionTotal);
            bean.setHotTotal(hotTotal);
            bean.setMediaCoverTotal(mediaCoverTotal);
            // The caller's range is saved here, before the trend query overwrites it.
            Date fromDt = params.getFromDt(), toDt = params.getToDt();
            params.setHistogramInterval("day");
            // The trend range starts at the first date DateUtils.computeDatesBackward returns for
            // 3. It ends 1000 ms before the first date returned for 1, so the end falls one second
            // short of that date.
            params.setFromDt(DateUtils.computeDatesBackward(3, true)[0]);
            params.setToDt(new Date(DateUtils.computeDatesBackward(1, true)[0].getTime() - 1000));
            result = dataService.hotEventStatistic(params);
            // Only the day trend passes through the after processor; the totals above come from
            // the unprocessed year query.
            @SuppressWarnings("unchecked")
            IAfterProcessor<HotEventStatistic> afterProcessor = (IAfterProcessor<HotEventStatistic>) params.getAfterProcessor();
            if (afterProcessor != null) {
                afterProcessor.process(result);
            }
            bean.setTrend(result);
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(bean);
            if (useCache != null && useCache) {
                params.setHistogramInterval("year");
                params.setFromDt(fromDt);
                params.setToDt(toDt);
                CacheUtil.Cput(params, "redisCacheManager#60*30", "eventStatistics", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Returns only the totals part of eventStatistics, computed the same way from a year-interval
     * query. The interval is set through setInterval before the cache lookup, so it is part of
     * what Ctable receives.
     */
    @RequestMapping("/eventStatisticsTotal")
    public Object eventStatisticsTotal(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            EventStatisticResult bean = new EventStatisticResult();
            params.setInterval("year");
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "eventStatisticsTotal");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            HotEventStatistic result = dataService.hotEventStatistic(params);
            List<Trend> doc_count = result.getDoc_count();
            List<Trend> emotion_value = result.getEmotion_value();
            List<Trend> hot_value = result.getHot_value();
            List<Trend> media_cover = result.getMedia_cover();
            long docTotal = doc_count.stream().mapToLong(x -> x.getValue()).sum();
            long hotTotal = hot_value.stream().mapToLong(x -> x.getValue()).sum();
            long emotionTotal = (result.getDocTotalCount() > 0) ? result.getEmotionTotalCount() / result.getDocTotalCount() : 0;
            long mediaCoverTotal = media_cover.stream().mapToLong(x -> x.getValue()).sum();
            bean.setDocTotal(docTotal);
            bean.setEmotionTotal(emotionTotal);
            bean.setHotTotal(hotTotal);
            bean.setMediaCoverTotal(mediaCoverTotal);
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(bean);
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager", "eventStatisticsTotal", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Returns only the day trend over the fixed recent range. The interval and dates are
     * overwritten before the cache lookup, so the caller's own dates take no part in the query or
     * the cache lookup.
     */
    @RequestMapping("/eventStatisticsDiff")
    public Object eventStatisticsDiff(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            EventStatisticResult bean = new EventStatisticResult();
            params.setInterval("day");
            params.setFromDt(DateUtils.computeDatesBackward(3, true)[0]);
            params.setToDt(new Date(DateUtils.computeDatesBackward(1, true)[0].getTime() - 1000));
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "eventStatisticsDiff");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            // The trend passes through the after processor before it is wrapped and cached.
            HotEventStatistic result = dataService.hotEventStatistic(params);
            @SuppressWarnings("unchecked")
            IAfterProcessor<HotEventStatistic> afterProcessor = (IAfterProcessor<HotEventStatistic>) params.getAfterProcessor();
            if (afterProcessor != null) {
                afterProcessor.process(result);
            }
            bean.setTrend(result);
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(bean);
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager", "eventStatisticsDiff", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Passes params through unchanged and returns the statistic as the service builds it, with no
     * after processor.
     */
    @RequestMapping("/eventTrend")
    public Object eventTrend(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "eventTrend");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            HotEventStatistic result = dataService.hotEventStatistic(params);
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(result);
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager", "eventTrend", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Returns topic statistics with the after processor applied to each element in place. Only a
     * non-empty list is cached, so an empty one is queried again on the next call.
     */
    @RequestMapping("/topicStatistics")
    public Object topicStatistics(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "topicStatistics");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            List<HotTopicStatistic> result = dataService.hotTopicStatistic(params);
            IAfterProcessor<HotTopicStatistic> afterProcessor = (IAfterProcessor<HotTopicStatistic>) params.getAfterProcessor();
            if (afterProcessor != null) {
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        HotTopicStatistic hotTopicStatistic = result.get(i);
                        afterProcessor.process(hotTopicStatistic);
                    }
                }
            }
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(result);
            if (useCache != null && useCache && !result.isEmpty()) {
                CacheUtil.Cput(params, "redisCacheManager", "topicStatistics", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Runs the same query as topicStatistics under the /topic path. It keeps its entries under a
     * different key and caches the list even when it is empty.
     */
    @RequestMapping("/topic")
    public Object topicStatisticsTotal(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager", "topicStatisticsTotal");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            List<HotTopicStatistic> result = dataService.hotTopicStatistic(params);
            IAfterProcessor<HotTopicStatistic> afterProcessor = (IAfterProcessor<HotTopicStatistic>) params.getAfterProcessor();
            if (afterProcessor != null) {
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        HotTopicStatistic hotTopicStatistic = result.get(i);
                        afterProcessor.process(hotTopicStatistic);
                    }
                }
            }
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(result);
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager", "topicStatisticsTotal", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Returns a page of hot topics. Only pages with records are cached, so an empty page is
     * queried again on the next call.
     */
    @RequestMapping("/hotTopic")
    public Object hotTopic(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*30", "hotTopic");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            Page<HotTopic> result = dataService.hotTopic(params);
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(result);
            if (useCache != null && useCache && !result.getRecords().isEmpty()) {
                CacheUtil.Cput(params, "redisCacheManager#60*30", "hotTopic", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Served at /topicTrend while its cache key is topicEvent; the Ctable and Cput calls must keep
     * the same key.
     */
    @RequestMapping("/topicTrend")
    public Object topicEvent(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");

        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*30", "topicEvent");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            HotTopicTrend result = dataService.hotTopicTrend(params);
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success);
            codeResult.setResult(result);
            if (useCache != null && useCache) {
                CacheUtil.Cput(params, "redisCacheManager#60*30", "topicEvent", codeResult);
            }
            return codeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }
    }

    /**
     * Aggregates over the term buckets placed on the request under termBucket, together with
     * params; the bucket list is cast unchecked. A null result is answered as an empty success,
     * and only a non-null one is cached.
     */
    @RequestMapping("/termBucketAgg")
    public Object bucketsAgg(HttpServletRequest request) {
        HotParams params = (HotParams) request.getAttribute("params");
        Boolean useCache = (Boolean) request.getAttribute("cache");
        List<TermAggBucket> aggBucket = (List<TermAggBucket>) request.getAttribute("termBucket");
        List<FacetResult> result;
        try {
            if (useCache != null && useCache) {
                Object cache = CacheUtil.Ctable(params, "redisCacheManager#60*30", "bucketsAgg");
                if (cache != null){
                    return (CodeResult) cache;
                }
            }
            result = dataService.termBucketFacet(params, aggBucket);
            @SuppressWarnings("unchecked")
            IAfterProcessor<List<FacetResult>> afterProcessor = (IAfterProcessor<List<FacetResult>>) params.getAfterProcessor();
            if (afterProcessor != null) {
                afterProcessor.process(result);
            }
            // The CodeResult is built before the null check but is only returned or cached when
            // result is non-null.
            CodeResult codeResult = new CodeResult(CodeResult.Code.Success, result);
            if (result != null) {
                if (useCache != null && useCache) {
                    CacheUtil.Cput(params, "redisCacheManager#60*30", "bucketsAgg", codeResult);
                }
                return codeResult;
            } else {
                return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
            }
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e){
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        } catch (Exception e) {
            return new CodeResult(CodeResult.Code.Failed, e.getMessage());
        }
    }

    /**
     * Returns the list from dataService.exportNews without caching or an after processor.
     */
    @RequestMapping("/exportNews")
    public Object exportNews(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        List<HotNews> result;
        try {
            result = dataService.exportNews(params);
        } catch (IllegalArgumentException e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("params_error");
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e) {
            logger.error(e);
            return CodeResult.successResult(null, Collections.emptyList());
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }

        if (result != null) {
            return new CodeResult(CodeResult.Code.Success, result);
        } else {
            return CodeResult.failedResultByMsgSource("get_data_failed");
        }
    }

    /**
     * Wraps the news count in a map under newsValue. The no-data case answers with an empty list
     * instead, so callers see a different result shape there.
     */
    @RequestMapping("/statisticNews")
    public Object statisticNews(HttpServletRequest request) {
        final HotParams params = (HotParams) request.getAttribute("params");

        // 参数校验
        if (params == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        Map<String, Object> map = new HashMap<String, Object>();
        int count = 0;
        try {
            count = dataService.statisticNews(params);
        } catch (IllegalArgumentException e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("params_error");
        } catch (ParamsFeedBackQueryProcessor.ConfigMappingNoDataException e) {
            logger.error(e);
            return CodeResult.successResult(null, Collections.emptyList());
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        map.put("newsValue", count);
        return new CodeResult(CodeResult.Code.Success, map);
    }

    /**
     * Searches sites by the raw siteName query parameter and returns the search response in string
     * form, not wrapped in CodeResult. A missing siteName skips the search and returns null.
     */
    @RequestMapping("/getSiteList")
    public Object getSiteList(HttpServletRequest request) {
        String siteName = request.getParameter("siteName");
        System.out.println("step1:" + siteName);
        SearchResponse result = null;
        if (siteName != null) result = dataService.querySitesList(siteName);
        return result != null ? result.toString() : null;
    }

    /**
     * Inserts one t_user_crawler row from four query parameters, storing siteName in the comment
     * column. Values are bound to the ? placeholders, not concatenated into the SQL. A database
     * error returns server_error.
     */
    @RequestMapping("/addSubscribeSite")
    public Object addSubscribeSite(HttpServletRequest request) {
        try {
            String userId = request.getParameter("userId");
            String sourceId = request.getParameter("sourceId");
            String sourceType = request.getParameter("sourceType");
            String siteName = request.getParameter("siteName");
            // All four parameters are required. An empty string still passes this null check, and
            // a missing parameter skips the insert and returns Failed with no message.
            if (userId != null && sourceId != null && sourceType != null && siteName != null) {
                jdbcTemplate.update("INSERT INTO  `t_user_crawler` (`userId`,`sourceId`,`sourceType`,`comment`) VALUES(?,?,?,?)",
                        userId,
                        sourceId,
                        sourceType,
                        siteName
                );
                return new CodeResult(CodeResult.Code.Success);
            }
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return new CodeResult(CodeResult.Code.Failed);
    }

    /**
     * Accepts POST only. userId is a required request parameter, so Spring rejects a request
     * without it before this method runs; the other four may arrive as null.
     */
    @RequestMapping(value = "/addPushConfig", method = RequestMethod.POST)
    public Object addPushConfig(@RequestParam String userId,
                                String sourceIds,
                                String topicIds,
                                String template,
                                String pushUrl) {
        try {
            System.out.println("step1:" + userId);
            System.out.println("step1:" + sourceIds);
            System.out.println("step1:" + topicIds);
            System.out.println("step1:" + template);
            System.out.println("step1:" + pushUrl);
            // All five values must be non-null for the insert into t_user_crawler_push_config,
            // otherwise Failed is returned. As in addSubscribeSite, empty strings pass this check.
            if (userId != null && sourceIds != null && topicIds != null && template != null && pushUrl != null) {
                jdbcTemplate.update("INSERT INTO  `t_user_crawler_push_config` (`userId`,`sourceIds`,`topicIds`,`template`,`pushUrl`) VALUES(?,?,?,?,?)",
                        userId,
                        sourceIds,
                        topicIds,
                        template,
                        pushUrl
                );
                return new CodeResult(CodeResult.Code.Success);
            }
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return new CodeResult(CodeResult.Code.Failed);
    }
}
