package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.EmotionTendencyAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.HotwordsAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotWords;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.GlobalHotEventParams;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.RelatedNewsParams;
import com.torvarex.bigdata.haiheservice.service.HotWordsService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RequestMapping("/global")
@RestController
public class GlobalHotController {
    private static Logger logger = LogManager.getLogger(GlobalHotController.class);
    /**
     * Topic ids added to each request's exclusion setting. The list is filled once in the static
     * block and the same list object is handed to all requests, so adding to it would change every
     * endpoint at once.
     */
    final static List<Integer> excludeSpiderTopicIds = new ArrayList<>();
    /**
     * Product ids attached to every request in the same way; together with excludeSpiderTopicIds
     * it is the only state shared across requests.
     */
    final static List<Integer> productIds;
    static {
        excludeSpiderTopicIds.add(28931);
        productIds = new ArrayList<>();
        productIds.add(53691);
        productIds.add(51644);
    }

    @Autowired
    private HotWordsService hotwordService;

    /**
     * Yearly histogram of hot topics: the client's histogramInterval is replaced by "year", and a
     * cache flag goes into the model next to params.
     */
    @RequestMapping(value = "/getHotTopic", method = RequestMethod.POST)
    public Object getHotTopic(@Valid @RequestBody GlobalHotEventParams params
            , BindingResult bindResult,
                                    HttpServletRequest request) {
        // Any validation error from @Valid stops here with a params_error message, before any
        // field is overwritten.
        if (bindResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        // These setters run after validation, so the fixed values are never checked by the bean's
        // constraints and always replace what the client sent.
        params.setHistogramInterval("year");
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setParentSource(true);
        params.setEsIndex("2");
        ModelAndView modelAndView = new ModelAndView("/es/basic/hotTopic.do");
        modelAndView.addObject("params", params);
        // Only getHotTopic, getHotTopicTrend and gethotNews add cache=true; the other handlers
        // leave it out of the model.
        modelAndView.addObject("cache", true);
        return modelAndView;
    }

    /**
     * Same as getHotTopic but bucketed by hour. It shares the topicTrend.do view with
     * getEventTrend and differs from it only in the ES index and cache flag.
     */
    @RequestMapping(value = "/getHotTopicTrend", method = RequestMethod.POST)
    public Object getHotTopicTrend(@Valid @RequestBody GlobalHotEventParams params
            , BindingResult bindResult,
                              HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setHistogramInterval("hour");
        params.setProduceIds(productIds);
        params.setParentSource(true);
        params.setEsIndex("2");
        ModelAndView modelAndView = new ModelAndView("/es/basic/topicTrend.do");
        modelAndView.addObject("params", params);
        modelAndView.addObject("cache", true);
        return modelAndView;
    }

    /**
     * Accepts only JSON bodies. Unlike the topic endpoints it leaves parentSource as the client
     * sent it.
     */
    @RequestMapping(value = "/news", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object gethotNews(@Valid @RequestBody GlobalHotEventParams params
            , BindingResult bindResult,
                             HttpServletRequest request) {
        // getErrorCount() > 0 is equivalent to the hasErrors() check used in the other handlers.
        if (bindResult.getErrorCount() > 0) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setEsIndex("2");
        ModelAndView modelAndView = new ModelAndView("/es/basic/hotNews.do");
        modelAndView.addObject("params", params);
        modelAndView.addObject("cache", true);
        return modelAndView;
    }

    /**
     * Looks up one document by docId. The request's "user" attribute is taken as it is, possibly
     * null, and travels in the model with the id.
     */
    @RequestMapping(value = "/newsDetail", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getNewsDetail(@Valid @RequestBody HotNewsDetailParams params
            , BindingResult bindResult,
                             HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");

        HotParams hotParams = new HotParams();
        // setId can throw NumberFormatException for a docId it cannot read as a number, e.g.
        // "abc". That becomes a params_error result instead of an error response.
        try{
            hotParams.setId(params.getDocId());
        }catch (NumberFormatException e){
            return CodeResult.failedResultByMsgSource("params_error");
        }

        ModelAndView modelAndView = new ModelAndView("/es/basic/newsDetail.do");
        modelAndView.addObject("params", hotParams);
        modelAndView.addObject("user", user);
        return modelAndView;
    }

    /**
     * Builds a fresh HotParams from only the listed fields of RelatedNewsParams, so any other
     * field the client sends is dropped. No ES index is set here.
     */
    @RequestMapping(value = "/relatedNews", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object relatedNew(@RequestBody @Validated RelatedNewsParams relatedNewsParams, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams params = new HotParams();

        String cluster = relatedNewsParams.getCluster();
        // isNotBlank is false for null, "" and whitespace such as "  ", which leaves cluster unset
        // in those cases; clusterId follows the same rule.
        if(StringUtils.isNotBlank(cluster)) {
            params.setCluster(cluster);
        }
        String clusterId = relatedNewsParams.getClusterId();
        if(StringUtils.isNotBlank(clusterId)) {
            params.setClusterId(clusterId);
        }
        params.setDay(relatedNewsParams.getDay());
        params.setPage(relatedNewsParams.getPage());
        params.setSize(relatedNewsParams.getSize());
        params.setSortFields(relatedNewsParams.getSortFields());
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setParentSource(true);
        ModelAndView modelAndView = new ModelAndView("/es/basic/relatedNews.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    @RequestMapping(value = "/getSenSourceFacet", method = RequestMethod.POST)
    public Object getSentimentSourceFacet(@Valid @RequestBody GlobalHotEventParams params
                                      ,HttpServletRequest request) {
        params.setFacetField("tb_nickname");
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setParentSource(true);
        ModelAndView modelAndView = new ModelAndView("/es/basic/facet.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    /**
     * Topic statistics with the shared ids and parentSource forced on; the ES index and histogram
     * interval stay as the client sent them.
     */
    @RequestMapping(value = "/getTopicStatistics", method = RequestMethod.POST)
    public Object getEventStatistics(@Valid @RequestBody GlobalHotEventParams params
            , BindingResult bindResult,
                              HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setParentSource(true);
        ModelAndView modelAndView = new ModelAndView("/es/basic/topicStatistics.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    /**
     * Hourly trend on the same topicTrend.do view as getHotTopicTrend, but without ES index "2" or
     * the cache flag.
     */
    @RequestMapping(value = "/getTopicTrend", method = RequestMethod.POST)
    public Object getEventTrend(@Valid @RequestBody GlobalHotEventParams params
            , BindingResult bindResult,
                              HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setHistogramInterval("hour");
        params.setProduceIds(productIds);
        params.setParentSource(true);
        ModelAndView modelAndView = new ModelAndView("/es/basic/topicTrend.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    /**
     * Takes no request body, so the facet is always summary_keywords over day "1". On each call,
     * the hot word list from hotwordService is wrapped in a HotwordsAfterProcessor, which params
     * carries so the facet result can be run through it.
     */
    @RequestMapping(value = "/getHotWords", method = RequestMethod.POST)
    public Object getHotWords(){
        HotParams params = new HotParams();
        params.setDay("1");
        params.setFacetField("summary_keywords");
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setParentSource(true);
        List<HotWords> hotWords = hotwordService.getHotWords();
        HotwordsAfterProcessor afterProcessor = new HotwordsAfterProcessor(hotWords);
        params.setAfterProcessor(afterProcessor);
        ModelAndView modelAndView = new ModelAndView("/es/basic/facet.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    /**
     * Also takes no body. It facets emotion_tendency and attaches an EmotionTendencyAfterProcessor
     * typed over List<FacetResult>. No day is set, unlike getHotWords.
     */
    @RequestMapping(value = "/getEmotionTendency", method = RequestMethod.POST)
    public Object getEmotionTendency(HttpServletRequest request){
        User user = (User) request.getAttribute("user");

        HotParams params = new HotParams();
        params.setFacetField("emotion_tendency");
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setParentSource(true);
        IAfterProcessor<List<FacetResult>> afterProcessor = new EmotionTendencyAfterProcessor();
        params.setAfterProcessor(afterProcessor);
        ModelAndView modelAndView = new ModelAndView("/es/basic/facet.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    /**
     * Export keeps the client's ES index and parentSource; only the two shared id lists are
     * forced.
     */
    @RequestMapping(value = "/export", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object export(@Valid @RequestBody GlobalHotEventParams params
            , BindingResult bindResult,
                             HttpServletRequest request) {
        if (bindResult.getErrorCount() > 0) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }

        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);

        ModelAndView modelAndView = new ModelAndView("/es/basic/exportNews.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    @RequestMapping(value = "/statistic", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object statistic(@Valid @RequestBody GlobalHotEventParams params
            , BindingResult bindResult,
                         HttpServletRequest request) {
        if (bindResult.getErrorCount() > 0) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }

        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        // Size is forced to 0 whatever the client sent, and the ES index is pinned to "2" as in
        // the news and topic endpoints.
        params.setSize(0);
        params.setEsIndex("2");

        ModelAndView modelAndView = new ModelAndView("/es/basic/statisticNews.do");
        modelAndView.addObject("params", params);
        return modelAndView;
    }
}
