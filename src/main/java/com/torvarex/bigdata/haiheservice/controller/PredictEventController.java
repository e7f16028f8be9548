package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.EmotionTendencyAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.PredictHotEventParams;
import com.torvarex.bigdata.haiheservice.pojo.RegionHotEventParams;
import com.torvarex.bigdata.haiheservice.pojo.RelatedNewsParams;
import com.torvarex.bigdata.haiheservice.service.PredictEventService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/predict")
public class PredictEventController {

    @Autowired
    private PredictEventService predictEventService;

    /**
     * Holds the same value as IndexPageController.productId; it is declared separately here.
     */
    private static final int productId = 53691;

    /**
     * 影响舆论预测
     */
    @RequestMapping(value = "/getHotTopic", method = RequestMethod.POST, consumes = "application/json")
    public Object listHotEvent(@RequestBody @Validated PredictHotEventParams params, BindingResult bindResult){
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Page is 1-based and both values come from the validated body.
        int page = params.getPage();
        int size = params.getSize();
        List<HotTopic> hotEvent = predictEventService.selectPredictEvent();
        if (hotEvent != null && hotEvent.size() > 0) {
            // Both bounds are clamped to the list size, so a page past the end gives an empty
            // slice. With 19 events, size 8 and page 4, the slice runs from min(24,19)=19 to
            // min(32,19)=19, which is empty.
            List<HotTopic> subList = hotEvent.subList(Math.min((page - 1) * size, hotEvent.size()), Math.min(page * size, hotEvent.size()));
            int totalCount = hotEvent.size();
            // Ceiling division. With 19 events and size 8: (19 + 7) / 8 = 3 pages, whichever page
            // was asked for.
            int totalPages = (totalCount + size - 1) / size;
            Page<HotTopic> result = new Page<>(new ArrayList<HotTopic>(subList));
            result.setTotalPages(totalPages);
            result.setTotalCount(totalCount);
            return new CodeResult(CodeResult.Code.Success, result);
        } else {
            return new CodeResult(CodeResult.Code.Success, Collections.EMPTY_LIST);
        }

    }

    /**
     * 头部-预测舆论卡片下拉框
     */
    @RequestMapping(value = "/getHotTopicTrend", method = RequestMethod.POST)
    public Object getHotTopicTrend(@Valid @RequestBody RegionHotEventParams params, BindingResult bindResult) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Filters are taken from the body, with the product scope forced and an hourly histogram.
        params.setProduceIds(Arrays.asList(productId));
        params.setHistogramInterval("hour");

        ModelAndView mav = new ModelAndView("/es/basic/topicTrend.do");
        mav.addObject("params", params);
        return mav;
    }

    /**
     * 展开-文章数按小时的趋势图
     */
    @RequestMapping(value = "/getHotTopicTrendByDay", method = RequestMethod.POST)
    public Object getHotTopicTrendByDay(@RequestBody Map<String, String> params) {
        // The body is a plain map, not a validated bean, so the only check is that clusterId is
        // non-empty.
        String clusterId = params.get("clusterId");
        if (StringUtils.isEmpty(clusterId)) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        hotParams.setProduceIds(Arrays.asList(productId));
        // Hourly counts over the last day for one cluster, faceted on pubTimeStr.
        hotParams.setDay("1");
        hotParams.setClusterId(clusterId);
        hotParams.setDateInterval("hour");
        hotParams.setFacetField("pubTimeStr");

        ModelAndView mav = new ModelAndView("/es/basic/sentimentTrend.do");
        mav.addObject("params", hotParams);

        return mav;
    }

    /***
     * 处理预测舆论的新闻列表
     * @param params
     * @param result
     */
    @RequestMapping(value = "/news", method = RequestMethod.POST, consumes = "application/json")
    public Object hotNews(@RequestBody @Validated HotNewsParams params, BindingResult result) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // The client's other HotNewsParams fields are passed through unchanged; only produceIds is
        // forced.
        params.setProduceIds(Arrays.asList(productId));
        ModelAndView mav = new ModelAndView("/es/basic/hotNews.do");
        mav.addObject("params", params);
        return mav;
    }

    /***
     * 针对预测相关新闻
     * @param params
     * @param result
     */
    @RequestMapping(value = "/relatedNews", method = RequestMethod.POST, consumes = "application/json")
    public Object relatedNew(@RequestBody @Validated RelatedNewsParams params, BindingResult result) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Only clusterId, page and size are copied from the request into a new HotParams for the
        // related-news view.
        HotParams hotParams = new HotParams();
        hotParams.setClusterId(params.getClusterId());
        hotParams.setProduceIds(Arrays.asList(productId));
        hotParams.setPage(params.getPage());
        hotParams.setSize(params.getSize());

        ModelAndView mav = new ModelAndView("/es/basic/relatedNews.do");
        mav.addObject("params", hotParams);
        return mav;
    }

    /***
     * 选中不同相关新闻，触发
     * 显示对应详情页面
     * @param params
     * @param bindResult
     */
    @RequestMapping(value = "/newsDetail", method = RequestMethod.POST, consumes = "application/json")
    public Object newsDetail(@RequestBody @Validated HotNewsDetailParams params, BindingResult bindResult) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        // A NumberFormatException raised while setting the document id is reported as params_error
        // instead of reaching the view.
        try {
            hotParams.setId(params.getDocId());
        } catch (NumberFormatException e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }

        ModelAndView mav = new ModelAndView("/es/basic/newsDetail.do");
        hotParams.setProduceIds(Arrays.asList(productId));
        mav.addObject("params", hotParams);
        return mav;
    }

    /**
     * 获取情感倾向
     * @param params
     */
    @RequestMapping(value = "/getEmotionTendency", method = RequestMethod.POST)
    public Object getEmotionTendency(@RequestBody Map<String, String> params, HttpServletRequest request) {
        String clusterId = params.get("clusterId");
        if (StringUtils.isEmpty(clusterId)) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        hotParams.setProduceIds(Arrays.asList(productId));
        // Facets the cluster's articles on emotion_tendency, and the results are passed through
        // EmotionTendencyAfterProcessor.
        hotParams.setFacetField("emotion_tendency");
        hotParams.setClusterId(clusterId);

        IAfterProcessor<List<FacetResult>> afterProcessor = new EmotionTendencyAfterProcessor();
        hotParams.setAfterProcessor(afterProcessor);

        ModelAndView mav = new ModelAndView("/es/basic/facet.do");
        mav.addObject("params", hotParams);
        return mav;
    }
}
