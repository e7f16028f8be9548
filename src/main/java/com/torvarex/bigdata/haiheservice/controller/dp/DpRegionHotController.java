/*
 * Serves region-scoped dashboard requests under /dp/region by preparing search parameters and
 * passing them on to generic search handlers. Each endpoint turns a province, city and county
 * selection into a list of place-name keywords. It then puts a query and endpoint-specific options
 * on a params object and returns a ModelAndView whose view name is another handler path, with that
 * object and a cache flag of true in its model. Keywords for whole provinces come from
 * RegionKeywordsConfigManager, and keywords for a city's subordinate areas come from
 * ConfigService. A list containing "*" switches the filter from a built description query to a
 * country value. The sentiment endpoints also build TermAggBucket lists, one bucket per region,
 * and most endpoints attach an after-processor for the downstream result.
 */
package com.torvarex.bigdata.haiheservice.controller.dp;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.RegionKeywordsConfigManager;
import com.torvarex.bigdata.haiheservice.afterprocessor.CitySentimentValueAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.CountySentimentValueAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.EmotionTendencyAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.EventStatisticAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.TopicStatisticAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.es.pojo.TermAggBucket;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.RegionHotEventParams;
import com.torvarex.bigdata.haiheservice.service.ConfigService;
import com.torvarex.bigdata.haiheservice.util.TopicKeywordUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * Each call builds or fills its own params object, so the only members shared between requests are
 * the two injected collaborators and a constant string.
 */
@RestController
@RequestMapping("/dp/region")
public class DpRegionHotController {
    /**
     * Supplies province keyword lists, the category mapping behind the sentiment buckets, and the
     * checkISAll test that picks the bucket layout in getProvinceSentimentValue.
     */
    @Resource
    private RegionKeywordsConfigManager manager;
    /**
     * Supplies a city's subordinate area names, the getArea fallback lookup, and the alias handed
     * to the city and county sentiment after-processors.
     */
    @Resource
    private ConfigService service;
    //中国
    private final String value="中国";

    /**
     * 事件统计
     *
     * @param params
     * @param bindResult
     * @return
     */
    @RequestMapping(value = "/getEventStatistics", method = {RequestMethod.POST}, consumes = "application/json")
    public Object getEventStatistics(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult) {
        // Bean-validation errors on RegionHotEventParams end the call here, before any keyword
        // lookup is made.
        if (bindResult.hasErrors()) {
            // The same "params_error" message key is returned for a validation failure and for an
            // empty keyword list, so callers cannot tell the two apart.
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //省
        String province = params.getTopicId();
        //市
        String city = params.getCityId();
        //县
        String county = params.getCountyId();
        Collection<String> keywords = null;
        // Keywords come from the narrowest level that is filled. All three ids give just the
        // county; province and city give the city's areas; province alone gives its configured
        // list. A county id with a blank city falls into the province branch and is ignored:
        // topicId P, blank cityId and countyId C yield P's list. A blank province always ends in
        // the error below, even when city is set.
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)&&StringUtils.isNotBlank(county)){
            //县
            keywords = Arrays.asList(county);
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                // When the city has no subordinate area names, getArea is asked instead, so a city
                // without listed districts can still produce keywords.
                keywords = service.getArea(province, city);
            }
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isBlank(city)){
            // The configured province list is the only source here that is checked for "*" in a
            // meaningful way, since a single county id or a city's area names come from other
            // lookups.
            keywords = manager.getRegionKeyWordsList(province);
        }else {
            keywords=null;
        }
        // Null and empty lists are both treated as bad input, so the query-building step below
        // always receives at least one keyword.
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //设置后处理类
        params.setAfterProcessor(new EventStatisticAfterProcessor());
        // A "*" anywhere in the list marks an all-regions selection: no keyword query is built and
        // the province id is stored as country instead. Otherwise every keyword goes into the
        // description query through buildQueryByStr, which receives a new ArrayList copy of the
        // collection.
        if(!keywords.contains("*")){
            params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        }else{
            params.setCountry(province);
        }
        //设置urlpath
        ModelAndView view = new ModelAndView("/es/basic/eventStatistics.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 事件趋势
     *
     * @param params
     * @param bindResult
     * @return
     */
    @RequestMapping(value = "/getEventTrend", method = {RequestMethod.POST}, consumes = "application/json")
    public Object getEventTrend(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //省
        String province = params.getTopicId();
        //市
        String city = params.getCityId();
        //县
        String county = params.getCountyId();
        // Keyword selection and the "*" rule are the same as in getEventStatistics; this endpoint
        // differs by setting esIndex to "2" and targeting the eventTrend path.
        Collection<String> keywords = null;
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)&&StringUtils.isNotBlank(county)){
            //县
            keywords = Arrays.asList(county);
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                keywords = service.getArea(province, city);
            }
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isBlank(city)){
            keywords = manager.getRegionKeyWordsList(province);
        }else {
            keywords=null;
        }
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        params.setAfterProcessor(new EventStatisticAfterProcessor());
        // esIndex is set before the description-or-country branch; the branch touches other
        // fields, so the order of these steps does not change the result.
        params.setEsIndex("2");
        if(!keywords.contains("*")){
            params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        }else{
            params.setCountry(province);
        }
        //设置urlpath
        ModelAndView view = new ModelAndView("/es/basic/eventTrend.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 事件对象分类
     *
     * @param params
     * @param bindResult
     * @return
     */
    @RequestMapping(value = "/getTopicStatistics", method = {RequestMethod.POST}, consumes = "application/json")
    public Object getTopicStatistics(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //省
        String province = params.getTopicId();
        //市
        String city = params.getCityId();
        //县
        String county = params.getCountyId();
        Collection<String> keywords = null;
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)&&StringUtils.isNotBlank(county)){
            //县
            keywords = Arrays.asList(county);
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                keywords = service.getArea(province, city);
            }
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isBlank(city)){
            keywords = manager.getRegionKeyWordsList(province);
        }else {
            keywords=null;
        }
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // TopicStatisticAfterProcessor goes with params to the downstream handler. Every request
        // here also gets esIndex "2" and a fixed "year" histogram interval, whatever the body held
        // for those fields.
        params.setAfterProcessor(new TopicStatisticAfterProcessor());
        if(!keywords.contains("*")){
            params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        }else{
            params.setCountry(province);
        }
        params.setEsIndex("2");
        params.setHistogramInterval("year");
        //设置urlpath
        ModelAndView view = new ModelAndView("/es/basic/topicStatistics.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 热点新闻
     *
     * @param params
     * @param result
     * @return
     */
    @RequestMapping(value = "/news", method = {RequestMethod.POST}, consumes = "application/json")
    public Object hotNews(@RequestBody @Validated RegionHotEventParams params, BindingResult result) {
        // @Validated here and @Valid on the other endpoints both make Spring validate the body and
        // record errors in the BindingResult argument that follows it.
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //省
        String province = params.getTopicId();
        //市
        String city = params.getCityId();
        //县
        String county = params.getCountyId();
        // The same four-way keyword selection as the endpoints above, with the same result: a
        // blank province, or a city with no area names and no getArea result, ends in
        // "params_error".
        Collection<String> keywords = null;
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)&&StringUtils.isNotBlank(county)){
            //县
            keywords = Arrays.asList(county);
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                keywords = service.getArea(province, city);
            }
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isBlank(city)){
            keywords = manager.getRegionKeyWordsList(province);
        }else {
            keywords=null;
        }
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Only the filter and esIndex "2" are set on this path; unlike the statistics endpoints,
        // this method attaches no after-processor.
        if(!keywords.contains("*")){
            params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        }else{
            params.setCountry(province);
        }
        params.setEsIndex("2");
        ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 热词
     *
     * @param params
     * @param bindResult
     * @return
     */
    @RequestMapping(value = "/getHotWords", method = {RequestMethod.POST}, consumes = "application/json")
    public Object getHotWords(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //省
        String province = params.getTopicId();
        //市
        String city = params.getCityId();
        //县
        String county = params.getCountyId();
        Collection<String> keywords = null;
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)&&StringUtils.isNotBlank(county)){
            //县
            keywords = Arrays.asList(county);
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                keywords = service.getArea(province, city);
            }
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isBlank(city)){
            keywords = manager.getRegionKeyWordsList(province);
        }else {
            keywords=null;
        }
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // The filter rule matches the other endpoints, so the hot-words facet is computed over
        // documents matching any of the region keywords, or over the whole country value for "*".
        if (!keywords.contains("*")) {
            params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        }else{
            params.setCountry(province);
        }
        // Hot words are a facet on summary_keywords with facet min count 1 in esIndex "2". The
        // request goes through the shared facet.do path that getEmotionTendency and
        // getSentimentSourceFacet also use, differing only in the fields set here.
        params.setFacetField("summary_keywords");
        params.setFacetMincount(1);
        params.setEsIndex("2");
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 情感统计
     *
     * @param params
     * @param bindResult
     * @return
     */
    @RequestMapping(value = "/getEmotionTendency", method = {RequestMethod.POST}, consumes = "application/json")
    public Object getEmotionTendency(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //省
        String province = params.getTopicId();
        //市
        String city = params.getCityId();
        //县
        String county = params.getCountyId();
        Collection<String> keywords = null;
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)&&StringUtils.isNotBlank(county)){
            //县
            keywords = Arrays.asList(county);
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                keywords = service.getArea(province, city);
            }
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isBlank(city)){
            keywords = manager.getRegionKeyWordsList(province);
        }else {
            keywords=null;
        }
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // EmotionTendencyAfterProcessor is paired with a facet on emotion_tendency. Unlike
        // getHotWords on the same facet path, no esIndex is set, so params keeps whatever value
        // arrived in the body.
        params.setAfterProcessor(new EmotionTendencyAfterProcessor());
        if(!keywords.contains("*")){
            params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        }else{
            params.setCountry(province);
        }
        params.setFacetField("emotion_tendency");
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 负面情绪数
     * @return
     */
    @RequestMapping(value = "/getProvinceSentimentValue", method = RequestMethod.POST, consumes = "application/json")
    public Object getProvinceSentimentValue(@Valid @RequestBody Map<String,String> params) {
        // The body is a plain map with no BindingResult, so a blank or missing topicId is the only
        // input check before the mapping lookup.
        String province = params.get("topicId");
        Map<String,Set<String>> keywords = null;
        if(StringUtils.isBlank(province)){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //获取区域分类映射
        keywords=manager.getCategoryMapping(province);
        // A province whose category mapping has no entries is rejected with the same error as a
        // blank id.
        if(keywords.size()==0){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        ModelAndView view = new ModelAndView("/es/basic/termBucketAgg.do");
        //如果是“中国”，选取所有城市作为分桶参数
        if(manager.checkISAll(province)){
            // Each mapping entry becomes one bucket named by its key that matches any of its
            // names. For example, {A=[a1,a2], B=[b1]} gives bucket A over [a1,a2] and bucket B
            // over [b1].
            List<TermAggBucket> termAggBuckets = new LinkedList<>();
            keywords.forEach((x,y)->{
                termAggBuckets.add(new TermAggBucket(new ArrayList<>(y),"description",x));
            });
            view.addObject("termBucket",termAggBuckets);
        }else{
            //选取市作为分桶参数
            List<TermAggBucket> termAggBuckets = keywords.values().iterator().next().stream()
                    .map(x ->new TermAggBucket(Arrays.asList(x),"description",x))
                    .collect(Collectors.toList());
            // The buckets built just above read only the first value of the mapping, and each name
            // in it becomes its own single-name bucket, so a first value [c1, c2] gives buckets c1
            // and c2. Which entry counts as first follows the map's iteration order.
            view.addObject("termBucket",termAggBuckets);
        }
        // The overall filter is built separately from the province keyword list, not from the
        // bucket names, and uses the same "*" rule as the other endpoints. hotParams starts empty,
        // so only description or country is set on it.
        Collection<String> keyWordsList = manager.getRegionKeyWordsList(province);
        if(!keyWordsList.contains("*")){
            hotParams.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keyWordsList)));
        }else{
            hotParams.setCountry(province);
        }

        view.addObject("params", hotParams);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 市级
     * @param params
     * @return
     */
    @RequestMapping(value = "/getCitySentimentValue", method = RequestMethod.POST, consumes = "application/json")
    public Object getCitySentimentValue(@Valid @RequestBody Map<String,String> params) {
        String province = params.get("topicId");
        Map<String,Set<String>> keywords = null;
        if(StringUtils.isBlank(province)){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // The mapping lookup is the same one getProvinceSentimentValue uses, but here the
        // all-regions layout is never chosen.
        keywords = manager.getCategoryMapping(province);
        //去除一个市都没有的情况
        if(keywords==null || keywords.size()==0){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        ModelAndView view = new ModelAndView("/es/basic/termBucketAgg.do");
        // Only the first mapping value is read, one single-name bucket per city name, as in the
        // non-all branch of getProvinceSentimentValue.
        Set<String> value=keywords.values().iterator().next();
        value.stream()
                .map(x -> new TermAggBucket(Arrays.asList(x),"description",x))
                .collect(Collectors.toList());
        //取城市参数
        view.addObject("termBucket",value.stream()
                .map(x ->new TermAggBucket(Arrays.asList(x),"description",x))
                .collect(Collectors.toList()));
        //省拼接字符串作为查询条件
        hotParams.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(manager.getRegionKeyWordsList(province))));
        // The description above comes from the province keyword list with no "*" branch. The
        // after-processor is built on every request with the alias returned by ConfigService.
        IAfterProcessor<List<FacetResult>> afterProcessor = new CitySentimentValueAfterProcessor(service.getAlias());
        // The query does not read topic; it keeps this answer's cache key apart from getProvinceSentimentValue's.
        hotParams.setTopic(province);
        hotParams.setAfterProcessor(afterProcessor);
        view.addObject("params", hotParams);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 市内情绪数统计
     * @param params
     * @return
     */
    @RequestMapping(value = "/getAreaSentimentValue", method = RequestMethod.POST, consumes = "application/json")
    public Object getAreaSentimentValue(@Valid @RequestBody Map<String,String> params) {
        // Both topicId and cityId must be non-blank; this endpoint has no county level and no
        // province-only branch.
        String province = params.get("topicId");
        String city = params.get("cityId");
        Collection<String> keywords = null;
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                // The same fallback as the other endpoints: when the city lists no area names,
                // getArea supplies them.
                keywords = service.getArea(province, city);
            }
        }else{
            keywords=null;
        }
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        ModelAndView view = new ModelAndView("/es/basic/termBucketAgg.do");
        // Each area name becomes its own bucket, so areas [d1, d2] give buckets d1 and d2. The
        // description query is built from that same list with no "*" check, which makes the filter
        // and the buckets cover the same names.
        List<TermAggBucket> termAggBuckets = keywords.stream()
                .map(x -> new TermAggBucket(Arrays.asList(x), "description", x))
                .collect(Collectors.toList());
        hotParams.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        // CountySentimentValueAfterProcessor gets the same ConfigService alias as the city
        // endpoint, so both sentiment levels receive the alias in the same way.
        IAfterProcessor<List<FacetResult>> afterProcessor = new CountySentimentValueAfterProcessor(service.getAlias());
        hotParams.setAfterProcessor(afterProcessor);
        view.addObject("params", hotParams);
        view.addObject("termBucket",termAggBuckets);
        view.addObject("cache", true);
        return view;
    }

    /**
     * 情感来源
     * @param params
     * @param bindResult
     * @return
     */
    @RequestMapping(value = "/getSenSourceFacet", method = RequestMethod.POST, consumes = "application/json")
    public Object getSentimentSourceFacet(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        //省
        String province = params.getTopicId();
        //市
        String city = params.getCityId();
        //县
        String county = params.getCountyId();
        // The same keyword selection as the other RegionHotEventParams endpoints, including the
        // county id being ignored when cityId is blank.
        Collection<String> keywords = null;
        if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)&&StringUtils.isNotBlank(county)){
            //县
            keywords = Arrays.asList(county);
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isNotBlank(city)){
            //市
            keywords = service.getAreaNames(province, city);
            //下级行政区域是空的情况下
            if(keywords.isEmpty()){
                keywords = service.getArea(province, city);
            }
        }else if(StringUtils.isNotBlank(province)&&StringUtils.isBlank(city)){
            keywords = manager.getRegionKeyWordsList(province);
        }else {
            keywords=null;
        }
        if (keywords == null || keywords.isEmpty()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        if(!keywords.contains("*")){
            params.setDescription(TopicKeywordUtils.buildQueryByStr(new ArrayList<String>(keywords)));
        }else{
            params.setCountry(province);
        }
        // Sources are a facet on tb_nickname, capped at 500 values; no esIndex or after-processor
        // is set here.
        params.setFacetField("tb_nickname");
        params.setFacetLimit(500);
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

}
