/*
 * Exposes category-site endpoints that load the category and spider-topic list from CatSiteService
 * and either return it directly or turn it into search parameters. The two search endpoints build
 * a map from topic id to category, store that map in an after-processor on the params, and return
 * a ModelAndView naming an /es/basic handler with the params and a cache flag. The search itself
 * runs in whatever serves that path. Every search built here is pinned to the single productId.
 */
package com.torvarex.bigdata.haiheservice.controller.dp;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.CatSiteAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.MediaLibAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.CatSite;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.pojo.CatSiteNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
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
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/dp/catSite")
public class DpCategorySiteController {

    private static Logger logger = LogManager.getLogger(DpCategorySiteController.class);

    /**
     * The only product id put into every params object built here, always as a one-element list.
     */
    private static final Integer productId = 53691;

    @Autowired
    private CatSiteService catSiteService;

    @RequestMapping(value = "/getCatHot", method = RequestMethod.POST, consumes = "application/json")
    public Object getCatHot(HttpServletRequest request) {
        // The empty initial list is either replaced by the service result or abandoned when the
        // error return is taken.
        List<CatSite> list = new ArrayList<>();
        try {
            list = catSiteService.findCatSpiderTopicIdList();
        } catch (Exception e) {
            // Any failure from the service is logged and answered with the server_error message
            // instead of propagating.
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, list);
    }


    @RequestMapping(value = "/getMediaLibInfo", method = RequestMethod.POST, consumes = "application/json")
    public Object getMediaLibInfo(HttpServletRequest request) {
        List<CatSite> list = catSiteService.findCatSpiderTopicIdList();
        // Entries with spider topic id -1 are dropped before mapping, so they never become search
        // keys. Collectors.toMap throws IllegalStateException if two remaining entries share a
        // topic id.
        Map<Integer, String> values = list.stream()
                .filter(x -> {
                    if (x.getSpiderTopicId() != -1) {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toMap(x -> x.getSpiderTopicId(), x -> x.getCategory()));
        HotParams params = new HotParams();
        params.setProduceIds(Arrays.asList(productId));
        // The facet query covers exactly the map's keys and groups on spider_topicId, and the
        // after-processor is given the same id-to-category map.
        params.setSpiderTopicIds(new ArrayList<>(values.keySet()));
        params.setFacetField("spider_topicId");
        IAfterProcessor<List<FacetResult>> afterProcessor = new MediaLibAfterProcessor(values);
        params.setAfterProcessor(afterProcessor);
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    @RequestMapping(value = "/news")
    public Object hotNews(@RequestBody @Validated CatSiteNewsParams params, BindingResult result, HttpServletRequest request) {
        // A validation failure on the bound CatSiteNewsParams returns params_error before any
        // lookup is made.
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Integer spiderTopicId = params.getSpiderTopicId();
        params.setProduceIds(Arrays.asList(productId));
        List<CatSite> list = catSiteService.findCatSpiderTopicIdList();
        // With no configured categories nothing can match, so an empty list is returned without a
        // search.
        if (list.size() == 0) {
            return CodeResult.successResult(null, Collections.emptyList());
        }
        // Unlike getMediaLibInfo, entries with id -1 are kept here, so -1 becomes a key whenever
        // the service returns such an entry.
        Map<Integer, String> values = list.stream()
                .collect(Collectors.toMap(x -> x.getSpiderTopicId(), x -> x.getCategory()));
        // Counts the entries whose topic id equals the requested one, and the request is served
        // only if there is at least one. Example: with entries for -1, 12 and 15, a request for 99
        // gives a count of 0 and an empty list, while a request for 12 or -1 goes on.
        long count = list.stream()
                .filter(x -> {
                            if (spiderTopicId.equals(x.getSpiderTopicId())) {
                                return true;
                            }
                            return false;
                        }
                )
                .count();
        if(0==count){
            return CodeResult.successResult(null, Collections.emptyList());
        }
        IAfterProcessor<HotNews> afterProcessor = new CatSiteAfterProcessor(values);
        params.setAfterProcessor(afterProcessor);
        List<Integer> spiderTopicIds=new ArrayList<>();
        // A request for -1 widens the search to every mapped topic id. In the example above that
        // is -1, 12 and 15, in HashMap key order. Any other id searches only itself.
        if(spiderTopicId==-1){
            spiderTopicIds = new ArrayList<>(values.keySet());
        }else{
            spiderTopicIds.add(spiderTopicId);
        }
        params.setSpiderTopicIds(spiderTopicIds);
        ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
        params.setEsIndex("2");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }
}
