/*
 * Prepares global hot-topic and hot-word searches over a fixed pair of product ids with one spider
 * topic excluded. Each endpoint returns a ModelAndView naming an /es/basic handler with the params
 * and a cache flag. The id lists are static, filled once by the static initializers, and the same
 * list objects are passed to the params on every request.
 */
package com.torvarex.bigdata.haiheservice.controller.dp;

import com.torvarex.bigdata.haiheservice.afterprocessor.HotwordsAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.HotWords;
import com.torvarex.bigdata.haiheservice.pojo.GlobalHotEventParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.service.HotWordsService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RequestMapping("/dp/global")
@RestController
public class DpGlobalHotController {

    /**
     * The exclusion and product lists are shared static state built at class load, and nothing in
     * this class changes them after the initializers run.
     */
    private static final List<Integer> excludeSpiderTopicIds = new ArrayList<>();
    private static final List<Integer> productIds;

    static {
        excludeSpiderTopicIds.add(28931);
    }

    static {
        productIds = new ArrayList<>();
        productIds.add(53691);
        productIds.add(51644);
    }

    @Autowired
    private HotWordsService hotwordService;

    @RequestMapping(value = "/getHotTopic", method = RequestMethod.POST)
    public Object getHotTopic(@Valid @RequestBody GlobalHotEventParams params, BindingResult bindResult, HttpServletRequest request) {
        // Overwrites whatever the client sent for interval, excluded topics, product ids and the
        // parent-source flag, so only the remaining fields of the body shape the query.
        params.setHistogramInterval("year");
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        params.setProduceIds(productIds);
        params.setParentSource(true);
        ModelAndView view = new ModelAndView("/es/basic/hotTopic.do");
        params.setEsIndex("2");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    @RequestMapping(value = "/getHotWords", method = RequestMethod.POST)
    public Object getHotWords() {
        // Builds the params from scratch rather than from the request: a one-day window faceted on
        // summary_keywords, using the same product and exclusion lists.
        HotParams params = new HotParams();
        params.setDay("1");
        params.setFacetField("summary_keywords");
        params.setProduceIds(productIds);
        params.setExcludeSpiderTopicIds(excludeSpiderTopicIds);
        // The current hot words are fetched from HotWordsService on every request and attached to
        // the params as the after-processor's input.
        List<HotWords> hotWords = hotwordService.getHotWords();
        HotwordsAfterProcessor afterProcessor = new HotwordsAfterProcessor(hotWords);
        params.setAfterProcessor(afterProcessor);
        ModelAndView modelAndView = new ModelAndView("/es/basic/facet.do");
        params.setEsIndex("2");
        modelAndView.addObject("params", params);
        modelAndView.addObject("cache", true);
        return modelAndView;
    }
}
