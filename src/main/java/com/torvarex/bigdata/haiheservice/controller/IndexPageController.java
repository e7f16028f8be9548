package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.AliMappingConfig;
import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.TopicStatisticAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.bean.KeyWords;
import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.ProvinceSentiment;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.cache.CacheUtil;
import com.torvarex.bigdata.haiheservice.es.service.EsDataService;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.DirectSiteNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.GlobalHotEventParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.RegionHotEventParams;
import com.torvarex.bigdata.haiheservice.pojo.RegionHotNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.TopicHotEventParams;
import com.torvarex.bigdata.haiheservice.service.KeyWordService;
import com.torvarex.bigdata.haiheservice.service.MonitorTopicService;
import com.torvarex.bigdata.haiheservice.service.PredictEventService;
import com.torvarex.bigdata.haiheservice.service.RegionService;
import com.torvarex.bigdata.haiheservice.util.TopicKeywordUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/index")
public class IndexPageController {

    @Autowired
    private PredictEventService predictEventService;

    @Autowired
    private MonitorTopicService monitorTopicService;

    @Autowired
    private KeyWordService keyWordService;

    @Autowired
    private EsDataService dataService;

    @Resource(name = "regionService")
    private RegionService regionService;

    private static Logger logger = LogManager.getLogger(IndexPageController.class);

    /**
     * Fallback user built once in the static block below. getDefineTopic uses its subscriptions
     * when the caller has none, and resolveTopicUserId accepts its id when a request names it as
     * realUserId.
     */
    private static final User defaultUser;

    static {
        defaultUser = new User();
        defaultUser.setId(10026L);
    }

    /**
     * Fixed product ids written into every query's produceIds filter; which ones a handler uses
     * decides which document sets it searches.
     */
    private static final int productId = 53691;
    private static final int productIdRegion = 51644;
    private static final int productIdSearch = 2762;
    /**
     * Holds productId and productIdRegion; the same list instance is handed to every request that
     * uses it.
     */
    private static final List<Integer> productIds;
    /**
     * Topic ids set as excludeSpiderTopicIds on the global statistics and global news queries,
     * holding the single fixed id added below.
     */
    private static final List<Integer> excludeSpiderTopicIds;
    static {
        productIds = new ArrayList<>();
        productIds.add(productId);
        productIds.add(productIdRegion);
        excludeSpiderTopicIds = new ArrayList<>();
        excludeSpiderTopicIds.add(28931);
    }

    /**
     * 首页--全网舆论统计
     */
    @RequestMapping(value = "/getEventStatistics", method = RequestMethod.POST)
    public Object getGlobalEventStatistics(@Valid @RequestBody GlobalHotEventParams params, BindingResult bindResult){
        // A validation failure returns before params is touched, so the fixed filters below are
        // only applied to valid bodies.
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // These setters replace whatever the client sent for these fields, so the product scope,
        // hourly histogram, exclusions and index are always decided here.
        params.setProduceIds(productIds);
        params.setHistogramInterval("hour");
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setParentSource(true);
        params.setEsIndex("2");

        // The view receives the prepared params under "params"; cache=true is passed along with
        // them for the view's own use.
        ModelAndView mav = new ModelAndView("/es/basic/topicStatistics.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }

    /***
     * 头部热门爆点--全球舆论(文章)
     */
    @RequestMapping(value = "/news", method = RequestMethod.POST, consumes = "application/json")
    public Object getGlobalHotNews() {
        // No request body is read; the query is fully fixed: the first page of 4 articles from the
        // last 3 days, newest pubTime first.
        GlobalHotEventParams params = new GlobalHotEventParams();
        params.setPage(1);
        params.setSize(4);
        params.setDay("3");
        List<String > sortFields = new ArrayList<>();
        sortFields.add("pubTime desc");
        params.setSortFields(sortFields);
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setEsIndex("2");


        ModelAndView mav = new ModelAndView("/es/basic/hotNews.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }

    /**
     * 头部热门爆点--全球舆论（帖子）
     */
    @RequestMapping(value = "/extremeNews", method = RequestMethod.POST, consumes = "application/json")
    public Object getGlobalExtremeNews() {
        // Same base query as getGlobalHotNews, but it returns 10 items with duplicate set to true,
        // ordered by ascending emotionScore, lowest score first.
        GlobalHotEventParams params = new GlobalHotEventParams();
        params.setPage(1);
        params.setSize(10);
        params.setDuplicate(true);
        params.setDay("3");
        List<String > sortFields = new ArrayList<>();
        sortFields.add("emotionScore asc");
        params.setSortFields(sortFields);
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setEsIndex("2");

        ModelAndView mav = new ModelAndView("/es/basic/hotNews.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }

    /**
     * 首页-主流新闻站（头部热门爆点）
     */
    @RequestMapping("/directSiteNews")
    public Object getDirectHotNews(@RequestBody @Validated DirectSiteNewsParams params, BindingResult result) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Only the first product id is searched here, not the productIds list used by the global
        // handlers.
        params.setProduceIds(Arrays.asList(productId));
        // Keeps a client-supplied size and falls back to 4 only when size is null.
        params.setSize(params.getSize() == null ? 4 : params.getSize());
        List<String> sourceIds = params.getSourceIds();
        params.setSourceIds(sourceIds);
        params.setEsIndex("2");

        ModelAndView mav = new ModelAndView("/es/basic/hotNews.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }


    /**
     * 首页--影响舆论预测
     */
    @RequestMapping(value = "/predictHotEvent", method = RequestMethod.POST, consumes = "application/json")
    public Object predictHotEvent() {
        // The page and size are fixed, so this always returns the first 8 predicted events.
        int page = 1;
        int size = 8;
        List<HotTopic> hotEvent = predictEventService.selectPredictEvent();
        if (hotEvent != null && hotEvent.size() > 0) {
            // The end index is clamped to the list size, so a list shorter than 8 returns whole.
            // With 5 events the slice is 0..5.
            List<HotTopic> subList = hotEvent.subList((page - 1) * size, Math.min(page * size, hotEvent.size()));
            int totalCount = hotEvent.size();
            // Ceiling division. With 19 events and size 8: (19 + 7) / 8 = 3 pages.
            int totalPages = (totalCount + size - 1) / size;
            // The slice is copied into a new ArrayList, so the Page does not hold a subList view
            // backed by the service's list.
            Page<HotTopic> result = new Page<>(new ArrayList<HotTopic>(subList));
            result.setTotalPages(totalPages);
            result.setTotalCount(totalCount);
            return new CodeResult(CodeResult.Code.Success, result);
        } else {
            // An empty or null service result yields a success code with an empty list, not an
            // empty Page.
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        }
    }

    /**
     * 首页--获取用户订阅的子话题主题，登录用户没有订阅主题时返回默认用户的订阅主题
     *
     * @param request
     */
    @RequestMapping(value = "/getDefineTopic", method = RequestMethod.POST, consumes = "application/json")
    public Object getDefineTopic(HttpServletRequest request){
        // Reads the user from the "user" request attribute and dereferences it directly, so this
        // handler needs that attribute to be set before it runs.
        User user = (User) request.getAttribute("user");
        Long userId = user.getId();
        List<MonitorTopic> list = this.monitorTopicService.selectUserSubDefineTopics(userId);
        // Marks each topic with owner 1 when its uid equals the caller's id, otherwise 0. This
        // runs before the fallback, so topics taken from the default user are not marked.
        list.forEach(x -> {
            Long uid = x.getUid();
            x.setOwner((byte)((uid != null && userId.equals(uid)) ? 1 : 0));
        });
        // Only when the caller has no subscribed topics is the default user's list returned
        // instead.
        if (list.size() == 0) {
            list = this.monitorTopicService.selectUserSubDefineTopics(defaultUser.getId());
        }

        return CodeResult.successResult(null, list);
    }

    /**
     * 首页-子话题-影响舆论范围和下拉框
     * @param params
     */
    @RequestMapping(value = "/getEventTrend", method = RequestMethod.POST)
    public Object getEventTrend(@Valid @RequestBody TopicHotEventParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long topicId = null;
        // A topicId that is null or not a decimal number makes Long.valueOf throw, and the request
        // is answered with params_error.
        try {
            topicId = Long.valueOf(params.getTopicId());
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Yields null when no usable realUserId was sent and there is no "user" request attribute,
        // which is treated as a parameter error.
        Long userId = resolveTopicUserId(params, request);
        if(userId == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // The lookup is scoped to the resolved user, so a topic id the user does not subscribe to
        // comes back as topic_not_exist.
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userId, topicId);
        if (topic == null) {
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        // The topic's keyword objects become the query description, replacing any description in
        // the request.
        params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        // Topic queries also include productIdSearch, unlike the global handlers.
        params.setProduceIds(Arrays.asList(productId, productIdSearch));

        // Sets a 7-day window bucketed by day for the trend view.
        params.setHistogramInterval("day");
        params.setDay("7");

        ModelAndView mav = new ModelAndView("/es/basic/eventTrend.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }

    /**
     * 首页-左侧子话题获取主题统计
     * @param params
     */
    @RequestMapping(value = "/getTopicStatistics", method = RequestMethod.POST)
    public Object getTopicStatistics(@Valid @RequestBody TopicHotEventParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long topicId = null;
        try {
            topicId = Long.valueOf(params.getTopicId());
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long userId = resolveTopicUserId(params, request);
        if(userId == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userId, topicId);
        if (topic == null) {
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        params.setProduceIds(Arrays.asList(productId, productIdSearch));

        // Attaches a TopicStatisticAfterProcessor to the params, which then go to the same
        // topicStatistics view as getGlobalEventStatistics.
        params.setAfterProcessor(new TopicStatisticAfterProcessor());

        // Sets a 3-day window in daily buckets, with size 3.
        params.setHistogramInterval("day");
        params.setDay("3");
        params.setSize(3);
        params.setEsIndex("2");

        ModelAndView mav = new ModelAndView("/es/basic/topicStatistics.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }

    /**
     * 首页-影响范围卡片-词云
     * @param params
     */
    @RequestMapping(value = "/getHotWords", method = RequestMethod.POST)
    public Object getHotWords(@Valid @RequestBody TopicHotEventParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long topicId = null;
        try {
            topicId = Long.valueOf(params.getTopicId());
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long userId = resolveTopicUserId(params, request);
        if(userId == null) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userId, topicId);
        if (topic == null) {
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        // A fresh HotParams is built, so only the keyword query, product ids, facet field and
        // index reach the facet view; other fields of the request body are not carried over.
        HotParams hotParams = new HotParams();
        hotParams.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        hotParams.setProduceIds(Arrays.asList(productId, productIdSearch));
        // Facets on summary_keywords, giving keyword counts for the word cloud.
        hotParams.setFacetField("summary_keywords");
        hotParams.setEsIndex("2");
        ModelAndView mav = new ModelAndView("/es/basic/facet.do");
        mav.addObject("params", hotParams);
        mav.addObject("cache", true);
        return mav;
    }

    @RequestMapping(value = "/userRegionTopic", method = RequestMethod.POST, consumes = "application/json")
    public Object userRegionTopic(HttpServletRequest request){
        // Fixed to true, so the cache is read first and a non-empty result is stored.
        Boolean useCache = true;
        List<FacetResult> provinceSentiments = null;
        try {
            HotParams hotParams = new HotParams();
            hotParams.setFacetField("monitor_topic_id");
            hotParams.setProduceIds(Arrays.asList(productIdRegion));

            if (useCache == null || useCache) {
                // Cached under a HotParams that is built the same way on every call, so all
                // callers share one cached region summary.
                Object object = CacheUtil.Ctable(hotParams, "cacheTestBean", "userRegionTopic");
                if (object != null) {
                    return new CodeResult(CodeResult.Code.Success, object);
                }
            }

            // Each facet name returned is expected to be a numeric monitor topic id. A non-numeric
            // name makes parseInt throw, and the catch turns that into get_data_failed.
            provinceSentiments = dataService.facet(hotParams);
            for (FacetResult facet : provinceSentiments) {
                // Replaces the numeric id with the topic's display name, which is then matched
                // against the province names below.
                String name = AliMappingConfig.getInstance().findMonitorTopicNameById(Integer.parseInt(facet.getName()));
                facet.setName(name);
            }

            // Builds a map from each province name to the keyword set of that province's monitor
            // topic; these keywords become the ProvinceSentiment city list.
            Map<String, List<String>> map = new HashMap<>();
            AliMappingConfig.getInstance().findPrivinceNames().forEach(provinceName -> {
                Integer monitorTopicId = AliMappingConfig.getInstance().findMonitorTopicIdByName(provinceName);
                Set<String> cityNames = keyWordService.getKeyWord(monitorTopicId);
                map.put(provinceName, new ArrayList<>(cityNames));
            });

            // A facet whose name is not a province key gets a null city list from map.get.
            List<ProvinceSentiment> result = provinceSentiments.stream().map(x ->
                    new ProvinceSentiment(x.getName(), map.get(x.getName()), x.getValue(), x.getSubscribe())
            ).collect(Collectors.toList());

            // An empty result is neither cached nor returned, so the method falls through to the
            // failure response.
            if(result.size() > 0) {

                if (useCache == null || useCache) {
                    CacheUtil.Cput(hotParams, "cacheTestBean", "userRegionTopic", result);
                }

                return new CodeResult(CodeResult.Code.Success, result);
            }
        } catch (Exception e) {
            // Any exception raised by the facet call, the name mapping or the keyword lookup is
            // reported as get_data_failed without further detail.
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
        }

        return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
    }

    /**
     * 首页-区域舆情左侧tab热门新闻（全部省或市）
     * @param params
     * @param result
     */
    @RequestMapping(value = "/regionNews", method = RequestMethod.POST, consumes = "application/json")
    public Object getRegionHotNews(@RequestBody @Validated RegionHotNewsParams params, BindingResult result) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        String city = params.getCrawlerKey();
        String province = params.getTopic();

        // A province name is translated to its monitor topic id; an unknown name (lookup result
        // -1) clears the filter by setting null.
        if (!StringUtils.isEmpty(province)) {
            Integer monitorTopicId = AliMappingConfig.getInstance().findMonitorTopicIdByName(province);
            params.setMonitorTopicId(monitorTopicId == -1 ? null : monitorTopicId);
            // The city is applied as a crawler keyword only when a province is also given; a city
            // alone is ignored.
            if (!StringUtils.isEmpty(city)) {
                params.setCrawlerKeywords(Arrays.asList(city));
            }
        }
        // The client's paging and sort settings are overwritten: the first 6 region articles,
        // newest first, with duplicate false.
        params.setProduceIds(Arrays.asList(productIdRegion));
        params.setDuplicate(false);
        params.setSize(6);
        params.setPage(1);
        List<String > sortFields = new ArrayList<>();
        sortFields.add("pubTime desc");
        params.setSortFields(sortFields);
        params.setEsIndex("2");


        ModelAndView mav = new ModelAndView("/es/basic/hotNews.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }

    /**
     * 首页-区域tab页（文章来源占比的舆情来源）
     * @param params
     */
    @RequestMapping(value = "/getSenSourceFacet", method = RequestMethod.POST)
    public Object getRegionSentimentSourceFacet(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        String city = params.getCrawlerKey();
        String province = params.getTopic();
        // Uses the same province and city handling as getRegionHotNews.
        if (!StringUtils.isEmpty(province)) {
            Integer monitorTopicId = AliMappingConfig.getInstance().findMonitorTopicIdByName(province);
            params.setMonitorTopicId(monitorTopicId == -1 ? null : monitorTopicId);
            if (!StringUtils.isEmpty(city)) {
                params.setCrawlerKeywords(Arrays.asList(city));
            }
        }
        // Counts region articles per tb_nickname, and facetMincount 1 leaves out values with no
        // hits.
        params.setFacetField("tb_nickname");
        params.setProduceIds(Arrays.asList(productIdRegion));
        params.setFacetMincount(1);

        ModelAndView mav = new ModelAndView("/es/basic/facet.do");
        mav.addObject("params", params);
        mav.addObject("cache", true);
        return mav;
    }

    /**
     * Decides whose subscribed topic the topic handlers may read.
     */
    private Long resolveTopicUserId(TopicHotEventParams params, HttpServletRequest request) {
        Long realUserId = params.getRealUserId();
        // A realUserId in the body is honoured only when it equals the default user's id; any
        // other value is ignored in favour of the request's user.
        if (realUserId != null && realUserId.equals(defaultUser.getId())) {
            return realUserId;
        }
        // Returns null rather than throwing when no user attribute is present, so callers can
        // answer with params_error.
        User user = (User) request.getAttribute("user");
        return user == null ? null : user.getId();
    }

}
