/*
 * Serves direct-site endpoints for the caller, read as a User from the "user" request attribute.
 * They read and save site configuration, count and list sites, and build news, source-facet and
 * detail searches. Most endpoints first build a comma-separated string holding the caller's id
 * plus the ids of everyone else in the same group, and pass it to SiteStatisticService. Lookups
 * answer with a CodeResult, mapping bad input to params_error and service exceptions to
 * server_error. Search endpoints instead return a ModelAndView that names an /es/basic handler and
 * carries the prepared params.
 */
package com.torvarex.bigdata.haiheservice.controller.dp;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.SiteConfig;
import com.torvarex.bigdata.haiheservice.bean.SiteStatistic;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.pojo.DirectSiteNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.service.SiteStatisticService;
import com.torvarex.bigdata.haiheservice.service.UserService;
import com.torvarex.bigdata.haiheservice.util.ContainsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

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
@RequestMapping("/dp/directSite")
public class DpDirectSiteController {

    /**
     * Fixed product id, used in this class only by newsDetail.
     */
    private static final Integer productId = 53691;

    private static Logger logger = LogManager.getLogger(DpDirectSiteController.class);

    @Autowired
    private SiteStatisticService service;
    @Autowired
    private UserService userService;

    @RequestMapping(value = "/getCatStatus", method = RequestMethod.POST, consumes = "application/json")
    public Object getCatStatus(HttpServletRequest request) {
        // Relies on a User in the "user" request attribute. The id lookup sits inside the try, so
        // any exception there, including one from a missing user, becomes server_error.
        User user = (User) request.getAttribute("user");
        SiteConfig status = null;
        try {
            status = service.findSiteStatus(user.getId());
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, status);
    }

    @RequestMapping(value = "/getCatCount", method = RequestMethod.POST, consumes = "application/json")
    public Object getCatCount(HttpServletRequest request) {
        User user = (User) request.getAttribute("user");
        // The id string always starts with the caller's own id, and the caller is skipped in the
        // group list so the id appears once. The trailing comma is cut before the service call.
        // Example: caller 7 in a group of 7, 9 and 12 gives "7,9,12". The group list must be
        // non-null here because the loop has no guard.
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId()+",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        List<FacetResult> result = null;
        try {
            result = service.findSiteCount(userIds.substring(0, userIds.length() - 1));
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, result);
    }

    @RequestMapping(value = "/getSitesByCatId", method = RequestMethod.POST, consumes = "application/json")
    public Object getSitesByCatId(@RequestBody Map<String, String> values, HttpServletRequest request) {
        String id = values.get("catId");
        String split = values.get("split");
        // Only a request with neither catId nor split is refused here. If catId is missing but
        // split is present, the parse below still fails, because Integer.valueOf(null) throws
        // NumberFormatException, and the request also ends in params_error.
        if (StringUtils.isEmpty(id) && StringUtils.isEmpty(split)) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        int intId;
        try {
            intId = Integer.valueOf(id);
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        Map<String, List<SiteStatistic>> result = null;
        // Builds the same own-id-first string as getCatCount, but a null group list is tolerated
        // and leaves only the caller's id, for example "7".
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId()+",");
        if (users != null) {
            for (User u : users) {
                if (!u.getId().equals(user.getId())) {
                    userIds.append(u.getId() + ",");
                }
            }
        }
        try {
            // split is passed through without parsing, and it may be null or empty when only catId
            // was sent.
            result = service.findSitesWithConfig(userIds.substring(0, userIds.length() - 1), intId, split);
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, result);
    }

    @RequestMapping(value = "/saveSiteConfig", method = RequestMethod.POST, consumes = "application/json")
    public Object saveSiteConfig(@RequestBody @Validated SiteConfig config, BindingResult bindingResult, HttpServletRequest request) {
        if (bindingResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        try {
            // A false return from the service is reported as params_error, which keeps it distinct
            // from an exception, reported as server_error.
            boolean result = service.saveSiteConfig(user.getId(), config);
            if (!result) {
                return CodeResult.failedResultByMsgSource("params_error");
            }
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult();
    }

    @RequestMapping("/news")
    public Object hotNews(@RequestBody @Validated DirectSiteNewsParams params, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId()+",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        String catId = params.getCatId();
        List<String> sourceIds = params.getSourceIds();
        List<SiteStatistic> siteStatistics;
        // When the request has no source ids, the candidate sites come from the group's
        // statistics, narrowed to catId when one is given. Only NumberFormatException from a
        // non-numeric catId is caught and turned into params_error; other service exceptions
        // propagate.
        if (sourceIds == null || sourceIds.size() == 0) {
            try {
                if (StringUtils.isEmpty(catId)) {
                    siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
                } else {
                    siteStatistics = service.findStatisticList(userIds.substring(0, userIds.length() - 1), Integer.valueOf(catId));
                }
            } catch (NumberFormatException e) {
                return CodeResult.failedResultByMsgSource("params_error");
            }
            // An empty site list returns an empty result at once instead of running a search over
            // no sources.
            if (siteStatistics.size() == 0) {
                return CodeResult.successResult(null, Collections.emptyList());
            }
            // Only the key set, the source ids as strings, is used, and those keys replace the
            // request's empty source list. toMap throws IllegalStateException if two statistics
            // share a source id.
            Map<String, Integer> values = siteStatistics.stream()
                    .collect(Collectors.toMap(
                            x -> String.valueOf(x.getSourceId()),
                            x -> x.getSourceType()
                    ));
            params.setSourceIds(new ArrayList<>(values.keySet()));
            ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
            view.addObject("cache", true);
            view.addObject("params", params);
            return view;
        } else {
            // With explicit source ids, catId is ignored and the request is checked against all of
            // the group's sites. When ContainsUtils.isSubset reports false for that site-id set
            // and the requested ids, the request is refused with site_not_sub.
            List<SiteStatistic> list = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
            Map<String, Integer> values = list.stream()
                    .collect(Collectors.toMap(
                            x -> String.valueOf(x.getSourceId()),
                            x -> x.getSourceType()
                    ));
            if (!ContainsUtils.isSubset(values.keySet(), sourceIds)) {
                return CodeResult.failedResultByMsgSource("site_not_sub");
            }
            // The client's own list is kept unchanged once it passes the check.
            params.setSourceIds(sourceIds);
            ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
            view.addObject("params", params);
            view.addObject("cache", true);
            return view;
        }
    }

    @RequestMapping(value = "/getSenSourceFacet", method = RequestMethod.POST, consumes = "application/json")
    public Object getSenSource(@RequestBody Map<String, String> values, BindingResult bindResult, HttpServletRequest request) {
        String id = values.get("catId");
        // Here catId is mandatory and must parse as an int, and both failures give params_error.
        if (StringUtils.isEmpty(id)) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        int intId;
        try {
            intId = Integer.valueOf(id);
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        List<String> result;
        try {
            // Unlike the other lookups, this one queries with the caller's id alone, not the group
            // id string. Names are trimmed, and a null name throws inside the try and yields
            // server_error.
            List<SiteStatistic> list = service.findStatisticList(user.getId(), intId);
            result = list.stream().map(x -> x.getName().trim()).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, result);
    }

    @RequestMapping(value = "/newsDetail", method = RequestMethod.POST, consumes = "application/json")
    public Object newsDetail(@RequestBody @Validated HotNewsDetailParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        HotParams hotParams = new HotParams();
        try {
            // A failure while copying the document id is reported as params_error, not
            // server_error.
            hotParams.setId(params.getDocId());
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // Unlike the search endpoints, this view gets no cache flag, but it carries the User under
        // "user".
        hotParams.setProduceIds(Arrays.asList(productId));
        ModelAndView view = new ModelAndView("/es/basic/newsDetail.do");
        view.addObject("params", hotParams);
        view.addObject("user", user);
        return view;
    }

}
