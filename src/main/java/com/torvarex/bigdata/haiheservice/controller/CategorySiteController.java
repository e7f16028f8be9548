/*
 * Serves category-site data under /catSite for a fixed product id. Rows from
 * CatSiteService.findCatSpiderTopicIdList pair each spider topic id with a category. getCatHot
 * returns these rows directly. The media-library and news endpoints turn them into an
 * id-to-category map, which feeds both the spider topic filter of a HotParams and an
 * after-processor attached to it. The related-news and detail endpoints only copy validated body
 * fields into HotParams. Every endpoint except getCatHot passes its parameters to a view under
 * /es/basic/ through the model key "params".
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.CatSiteAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.MediaLibAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.CatSite;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.pojo.CatSiteNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.RelatedNewsParams;
import com.torvarex.bigdata.haiheservice.service.CatSiteService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/catSite")
public class CategorySiteController {

    private static Logger logger = LogManager.getLogger(CategorySiteController.class);

    /**
     * Sent as the sole produceIds entry by every endpoint here that builds search parameters.
     */
    private static final Integer productId = 53691;

    @Autowired
    private CatSiteService catSiteService;

    @RequestMapping(value = "/getCatHot", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getCatHot(HttpServletRequest request) {
        List<CatSite> list = new ArrayList<>();
        // A service failure is logged and answered with server_error instead of propagating.
        try {
            list = catSiteService.findCatSpiderTopicIdList();
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, list);
    }

    @RequestMapping(value = "/getMediaLibInfo", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getMediaLibInfo(HttpServletRequest request) {
        // Unlike in getCatHot, a failure here is not caught and propagates out of the handler.
        List<CatSite> list = catSiteService.findCatSpiderTopicIdList();
        // The row whose spider topic id is -1 is left out, so only concrete topic ids are filtered
        // and faceted. Collectors.toMap throws IllegalStateException if two rows share an id, and
        // NullPointerException if a category is null.
        Map<Integer, String> values = list.stream().filter(x -> {
            if (x.getSpiderTopicId() != -1) {
                return true;
            } else {
                return false;
            }
        }).collect(Collectors.toMap(x -> x.getSpiderTopicId(), x -> x.getCategory()));
        HotParams params = new HotParams();
        params.setProduceIds(Arrays.asList(productId));
        params.setSpiderTopicIds(new ArrayList<>(values.keySet()));
        // Facets are requested on the spider_topicId field, the same field whose ids are used as
        // the filter.
        params.setFacetField("spider_topicId");
        // MediaLibAfterProcessor works on results of type List<FacetResult> and is given the
        // id-to-category map built above.
        IAfterProcessor<List<FacetResult>> afterProcessor = new MediaLibAfterProcessor(values);
        params.setAfterProcessor(afterProcessor);
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        return view;
    }

    /**
     * Mapped without a method or consumes restriction, unlike the POST-only endpoints in this
     * controller.
     */
    @RequestMapping("/news")
    public Object hotNews(@RequestBody @Validated CatSiteNewsParams params, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Integer spiderTopicId = params.getSpiderTopicId();
        params.setProduceIds(Arrays.asList(productId));
        List<CatSite> list = catSiteService.findCatSpiderTopicIdList();
        // With no category rows there is nothing to query, so an empty success is returned early.
        if (list.size() == 0) {
            return CodeResult.successResult(null, Collections.emptyList());
        }
        // Unlike in getMediaLibInfo, the -1 row is kept here, so this map contains -1 whenever
        // that row exists. Duplicate ids still make toMap throw.
        Map<Integer, String> values = list.stream().collect(Collectors.toMap(x -> x.getSpiderTopicId(), x -> x.getCategory()));
        // The requested id must match a category row, and -1 counts as a row. For example, a
        // request for an id absent from the rows gives a count of 0 and gets an empty success
        // list.
        long count = list.stream().filter(x -> {
            if (spiderTopicId.equals(x.getSpiderTopicId())) {
                return true;
            } else {
                return false;
            }
        }).count();
        if (0 == count) {
            return CodeResult.successResult(null, Collections.emptyList());
        }
        IAfterProcessor<HotNews> afterProcessor = new CatSiteAfterProcessor(values);
        params.setAfterProcessor(afterProcessor);
        List<Integer> spiderTopicIds = new ArrayList<>();
        // -1 selects every category. The check above means the -1 row exists in that case, so -1
        // is sent along with all the real ids; any other id is sent alone.
        if (spiderTopicId == -1) {
            spiderTopicIds = new ArrayList<>(values.keySet());
        } else {
            spiderTopicIds.add(spiderTopicId);
        }
        params.setSpiderTopicIds(spiderTopicIds);
        // Besides the parameters, the view gets esIndex "2" and a "cache" flag of true in the
        // model.
        params.setEsIndex("2");
        ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    @RequestMapping("/relatedNews")
    public Object relatedNew(@RequestBody @Validated RelatedNewsParams params, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        // Only clusterId, page and size are copied from the body; the category rows play no part
        // here.
        hotParams.setClusterId(params.getClusterId());
        hotParams.setProduceIds(Arrays.asList(productId));
        hotParams.setPage(params.getPage());
        hotParams.setSize(params.getSize());
        ModelAndView modelAndView = new ModelAndView("/es/basic/relatedNews.do");
        modelAndView.addObject("params", hotParams);
        return modelAndView;
    }

    @CrossOrigin(origins = "*", maxAge = 3600)
    @RequestMapping(value = "/newsDetail", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object newsDetail(@RequestBody @Validated HotNewsDetailParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        // Any exception from setId, not only NumberFormatException, becomes params_error. Unlike
        // the article detail endpoint, this one also sets the product id.
        try {
            hotParams.setId(params.getDocId());
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        hotParams.setProduceIds(Arrays.asList(productId));
        ModelAndView view = new ModelAndView("/es/basic/newsDetail.do");
        view.addObject("params", hotParams);
        return view;
    }

}
