/*
 * Serves the /directSite endpoints, which manage the news sites a user is subscribed to, the
 * custom columns that group those sites within a category, and news, trend, statistic and export
 * queries limited to those sites. Most handlers read the User stored under the request attribute
 * "user". Many then build a comma-separated id string of that user plus every other member of the
 * same group, so SiteStatisticService returns subscriptions held by anyone in the group. Query
 * handlers check the requested source ids against those subscriptions and return a ModelAndView
 * that carries prepared params to an /es/basic path, without searching here. Errors are returned
 * as CodeResult message keys such as params_error, server_error and site_not_sub.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.EmotionTendencyAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.CustomCloumnBean;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.SiteStatistic;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.pojo.DirectSiteFacetParams;
import com.torvarex.bigdata.haiheservice.pojo.DirectSiteNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.RelatedNewsParams;
import com.torvarex.bigdata.haiheservice.service.SiteStatisticService;
import com.torvarex.bigdata.haiheservice.service.UserService;
import com.torvarex.bigdata.haiheservice.util.ContainsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping(value = "/directSite")
public class DirectSiteController {

    private static Logger logger = LogManager.getLogger(DirectSiteController.class);

    /**
     * Seven fixed source ids that getSites removes from its result. Only the keys are read in this
     * class; the values are display names.
     */
    private static Map<Integer, String> defaultSite = new HashMap<>();//默认参数包含的站点

    static {
        defaultSite.put(4438, "人民日报");
        defaultSite.put(39, "新华网");
        defaultSite.put(41649, "央视网");
        defaultSite.put(4969, "央广网");
        defaultSite.put(7266, "凤凰网");
        defaultSite.put(954, "东方网");
        defaultSite.put(4334, "光明网");
    }

    /**
     * Supplies site statistics, column lookups and column writes. Every subscription check below
     * goes through it.
     */
    @Autowired
    private SiteStatisticService service;

    /**
     * Used only to list the members of the caller's group when building the comma-separated user
     * id string.
     */
    @Autowired
    private UserService userService;

    @RequestMapping(value = "/getSites", method = RequestMethod.POST, consumes = {"application/json"})
    @ResponseBody
    public Object getSites(HttpServletRequest request) {
        User user = (User) request.getAttribute("user");
        List<SiteStatistic> result;
        try {
            List<SiteStatistic> list = service.findSitesByUserId(user.getId());
            // Keys are matched by getSourceId, so a subscription to any of the seven default ids
            // is dropped even if the user chose it.
            result = list.stream().filter(x -> !defaultSite.containsKey(x.getSourceId())).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, result);
    }

    @RequestMapping(value = "/getSitesByCatId", method = RequestMethod.POST, consumes = {"application/json"})
    @ResponseBody
    public Object getSitesByCatId(@RequestBody Map<String, String> values, HttpServletRequest request) {
        // catId is required and must parse as an int. A missing or empty value, a non-number such
        // as "abc", or an out-of-range value such as "99999999999" all return params_error before
        // any service call.
        String id = values.get("catId");
        int intId;
        if (StringUtils.isEmpty(id)) {
            return CodeResult.failedResultByMsgSource("params_error");
        } else {
            try {
                intId = Integer.valueOf(id);
            } catch (Exception e) {
                return CodeResult.failedResultByMsgSource("params_error");
            }
        }
        // Optional. When it is absent, empty or "全部", every site in the category is returned.
        String column = values.get("column");
        List<SiteStatistic> result;
        User user = (User) request.getAttribute("user");
        // Starts with the caller's id and a trailing comma. For caller 7 in a group with members
        // 7, 9 and 12, the builder ends as "7,9,12,".
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    // Skips the caller's own entry in the group listing so that id does not appear
                    // twice.
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        try {
            // Drops the last character, which is always the trailing comma because the builder
            // starts with "id,". "7,9,12," becomes "7,9,12".
            result = service.findStatisticList(String.valueOf(userIds.subSequence(0, userIds.length() - 1)), intId);
            if (!StringUtils.isEmpty(column) && !column.equals("全部")) {
                // findSitesByColumns returns source ids as strings, so each statistic's int source
                // id is turned into a string before the contains check.
                List<String> list = service.findSitesByColumns(String.valueOf(userIds.subSequence(0, userIds.length() - 1)), intId, column);
                result = result.stream().filter(x -> list.contains(String.valueOf(x.getSourceId()))).collect(Collectors.toList());
            }
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, result);
    }

    @RequestMapping(value = "/getColumnsByCatId", method = RequestMethod.POST, consumes = {"application/json"})
    @ResponseBody
    public Object getColumnsByCatId(@RequestBody Map<String, String> values, HttpServletRequest request) {
        String id = values.get("catId");
        int intId;
        if (StringUtils.isEmpty(id)) {
            return CodeResult.failedResultByMsgSource("params_error");
        } else {
            try {
                intId = Integer.valueOf(id);
            } catch (Exception e) {
                return CodeResult.failedResultByMsgSource("params_error");
            }
        }
        List<CustomCloumnBean> list = new ArrayList<>();
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        try {
            list = service.getColumnsByCatId(String.valueOf(userIds.subSequence(0, userIds.length() - 1)), intId);
            // Inserts a "全部" entry with id "0" at position 0, ahead of the stored columns. An
            // immutable list from the service would make this throw, which is reported as
            // server_error.
            list.add(0, new CustomCloumnBean("全部", "0"));
        } catch (Exception e) {
            logger.error(e);
            return CodeResult.failedResultByMsgSource("server_error");
        }
        return CodeResult.successResult(null, list);
    }

    @RequestMapping(value = "/saveColumn", method = RequestMethod.POST, consumes = {"application/json"})
    public Object saveColumn(@RequestBody Map<String, String> values, HttpServletRequest request) {
        String id = values.get("catId");
        String column = values.get("column");
        String sourceIds = values.get("sourceIds");
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(column) || StringUtils.isEmpty(sourceIds)) {
            return CodeResult.failedResultByMsgSource("params_error");
        } else {
            int catId;
            try {
                catId = Integer.valueOf(id);
            } catch (Exception e) {
                return CodeResult.failedResultByMsgSource("params_error");
            }
            User user = (User) request.getAttribute("user");
            try {
                service.saveColumn(user.getId(), catId, column, sourceIds);
            } catch (Exception e) {
                logger.error(e);
                return CodeResult.failedResultByMsgSource("server_error");
            }
        }
        return CodeResult.successResult();
    }

    @RequestMapping(value = "/updateColumn", method = RequestMethod.POST, consumes = {"application/json"})
    public Object updateColumn(@RequestBody Map<String, String> values, HttpServletRequest request) {
        String column = values.get("column");
        String sourceIds = values.get("sourceIds");
        // The request key here is spelled "cloumnId". deleteColumn reads "columnId", so clients
        // must use both spellings.
        String cloumnId = values.get("cloumnId");
        if (StringUtils.isEmpty(column) || StringUtils.isEmpty(sourceIds) || StringUtils.isEmpty(cloumnId)) {
            return CodeResult.failedResultByMsgSource("params_error");
        } else {
            User user = (User) request.getAttribute("user");
            try {
                // Checks that the column belongs to the caller's group before the update, so a
                // user can only change columns that exist for their group. A caller with no group
                // id goes through the same check.
                if (!service.existCloumn(user.getGroupId(), cloumnId)) {
                    return CodeResult.failedResultByMsgSource("user_groupId_and_cloumnId_not_exist");
                }
                service.updateColumn(user.getId(), column, sourceIds, cloumnId);
            } catch (Exception e) {
                logger.error(e);
                return CodeResult.failedResultByMsgSource("server_error");
            }
        }
        return CodeResult.successResult();
    }

    @RequestMapping(value = "/deleteColumn", method = RequestMethod.POST, consumes = {"application/json"})
    public Object deleteColumn(@RequestBody Map<String, String> values, HttpServletRequest request) {
        // Reads "columnId", unlike updateColumn. The same group ownership check guards the delete.
        String columnId = values.get("columnId");
        if (StringUtils.isEmpty(columnId)) {
            return CodeResult.failedResultByMsgSource("params_error");
        } else {
            User user = (User) request.getAttribute("user");
            try {
                if (!service.existCloumn(user.getGroupId(), columnId)) {
                    return CodeResult.failedResultByMsgSource("user_groupId_and_cloumnId_not_exist");
                }
                service.deleteColumn(user.getId(), columnId);
            } catch (Exception e) {
                logger.error(e);
                return CodeResult.failedResultByMsgSource("server_error");
            }
        }
        return CodeResult.successResult();
    }

    @RequestMapping("/news")
    public Object hotNews(@RequestBody @Validated DirectSiteNewsParams params, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        String catId = params.getCatId();
        List<String> sourceIds = params.getSourceIds();
        // A null or empty list, or a list whose first element is "-1", means every subscribed
        // site. In that case any ids after a leading "-1" are ignored.
        if (sourceIds == null||sourceIds.size()==0||sourceIds.get(0).equals("-1")) {
            List<SiteStatistic> siteStatistics;
            try {
                // A catId narrows the site set to that category. Without it, all of the group's
                // subscriptions are used.
                if (!StringUtils.isEmpty(catId)) {
                    siteStatistics = service.findStatisticList(userIds.substring(0, userIds.length() - 1), Integer.valueOf(catId));
                } else {
                    siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
                }
            } catch (NumberFormatException e) {
                return CodeResult.failedResultByMsgSource("params_error");
            }
            // No subscriptions means an immediate empty success list, and no search is sent.
            if (siteStatistics.size() == 0) {
                return CodeResult.successResult(null, Collections.emptyList());
            }
            // The source type values are not read afterwards; only the key set of source ids is
            // used. Collectors.toMap throws IllegalStateException if two statistics share a source
            // id.
            Map<String, Integer> values = siteStatistics.stream().collect(Collectors.toMap(x -> String.valueOf(x.getSourceId()), x -> x.getSourceType()));
            ArrayList<String> list = new ArrayList<>(values.keySet());
            if (list.isEmpty()) {
                Page<HotNews> hotNews = new Page<>(new ArrayList<>());
                hotNews.setTotalCount(0);
                hotNews.setTotalPages(0);
                return new CodeResult(CodeResult.Code.Success, hotNews);
            }
            // Both branches set the same index value and replace sourceIds before handing params
            // on, so the handler behind the view only ever receives ids.
            params.setEsIndex("2");
            params.setSourceIds(list);
            ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
            view.addObject("params", params);
            view.addObject("cache", true);
            return view;
        } else {
            // With explicit ids, the check runs against all group subscriptions, and catId plays
            // no part.
            List<SiteStatistic> siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
            Map<String, Integer> values = siteStatistics.stream().collect(Collectors.toMap(x -> String.valueOf(x.getSourceId()), x -> x.getSourceType()));
            // The request is rejected with site_not_sub unless ContainsUtils.isSubset accepts the
            // requested ids against the subscribed ones.
            if (!ContainsUtils.isSubset(values.keySet(), sourceIds)) {
                return CodeResult.failedResultByMsgSource("site_not_sub");
            }
            params.setEsIndex("2");
            params.setSourceIds(sourceIds);
            ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
            view.addObject("params", params);
            view.addObject("cache", true);
            return view;
        }
    }

    @RequestMapping("/relatedNews")
    public Object relatedNew(@RequestBody @Validated RelatedNewsParams params, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        hotParams.setClusterId(params.getClusterId());
        hotParams.setPage(params.getPage());
        hotParams.setSize(params.getSize());
        ModelAndView modelAndView = new ModelAndView("/es/basic/relatedNews.do");
        modelAndView.addObject("params", hotParams);
        return modelAndView;
    }

    @RequestMapping(value = "/newsDetail", method = RequestMethod.POST, consumes = {"application/json"})
    public Object newsDetail(@RequestBody @Validated HotNewsDetailParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        HotParams hotParams = new HotParams();
        // Any exception raised while setting the document id becomes params_error, not
        // server_error.
        try {
            hotParams.setId(params.getDocId());
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        ModelAndView view = new ModelAndView("/es/basic/newsDetail.do");
        view.addObject("params", hotParams);
        // Passes the caller along with the params so the detail handler behind the view has the
        // user.
        view.addObject("user",user);
        return view;
    }

    @RequestMapping(value = "/getDayFacetBySite", method = RequestMethod.POST)
    public Object getDayFacetBySite(@Valid @RequestBody DirectSiteFacetParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        String sourceId = params.getSourceId();
        List<SiteStatistic> siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
        List<String> sourceIds = siteStatistics.stream().map(x -> String.valueOf(x.getSourceId())).collect(Collectors.toList());
        // The requested id is compared as a string against String.valueOf of each subscribed int
        // id. For example, "0039" does not match 39, so it returns site_not_sub.
        if (!sourceIds.contains(sourceId)) {
            return CodeResult.failedResultByMsgSource("site_not_sub");
        }
        HotParams hotParams = new HotParams();
        hotParams.setDay("1");
        hotParams.setDateInterval("hour");
        hotParams.setFacetField("pubTimeStr");
        // Arrays.asList gives a fixed-size one-element list, so the facet is limited to the single
        // verified site.
        hotParams.setSourceIds(Arrays.asList(sourceId));
        ModelAndView view = new ModelAndView("/es/basic/sentimentTrend.do");
        view.addObject("params", hotParams);
        return view;
    }

    @RequestMapping(value = "/getWeekFacetBySite", method = RequestMethod.POST)
    public Object getWeekFacetBySite(@Valid @RequestBody DirectSiteFacetParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        String sourceId = params.getSourceId();
        List<SiteStatistic> siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
        List<String> sourceIds = siteStatistics.stream().map(x -> String.valueOf(x.getSourceId())).collect(Collectors.toList());
        if (!sourceIds.contains(sourceId)) {
            return CodeResult.failedResultByMsgSource("site_not_sub");
        }
        HotParams hotParams = new HotParams();
        hotParams.setDay("7");
        hotParams.setDateInterval("day");
        hotParams.setFacetField("pubTimeStr");
        hotParams.setSourceIds(Arrays.asList(sourceId));
        ModelAndView view = new ModelAndView("/es/basic/sentimentTrend.do");
        view.addObject("params", hotParams);
        return view;
    }

    @RequestMapping(value = "/getEmotionTendency", method = RequestMethod.POST)
    public Object getEmotionTendency(@Valid @RequestBody DirectSiteFacetParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        String sourceId = params.getSourceId();
        List<SiteStatistic> siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
        List<String> sourceIds = siteStatistics.stream().map(x -> String.valueOf(x.getSourceId())).collect(Collectors.toList());
        if (!sourceIds.contains(sourceId)) {
            return CodeResult.failedResultByMsgSource("site_not_sub");
        }
        HotParams hotParams = new HotParams();
        hotParams.setFacetField("emotion_tendency");
        hotParams.setSourceIds(Arrays.asList(sourceId));
        // The after-processor travels inside params, so the facet.do handler can apply
        // EmotionTendencyAfterProcessor to its List<FacetResult> output.
        IAfterProcessor<List<FacetResult>> afterProcessor = new EmotionTendencyAfterProcessor();
        hotParams.setAfterProcessor(afterProcessor);
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", hotParams);
        return view;
    }

    @RequestMapping("/statistic")
    public Object statistic(@RequestBody @Validated DirectSiteNewsParams params, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        List<String> sourceIds = params.getSourceIds();
        if (sourceIds != null && !sourceIds.isEmpty()) {
            List<SiteStatistic> siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
            Map<String, Integer> values = siteStatistics.stream().collect(Collectors.toMap(x -> String.valueOf(x.getSourceId()), x -> x.getSourceType()));
            if (!ContainsUtils.isSubsetV2(values.keySet(), sourceIds)) {
                return CodeResult.failedResultByMsgSource("site_not_sub");
            }
            params.setSourceIds(sourceIds);
            params.setEsIndex("2");
            params.setSize(0);
            ModelAndView view = new ModelAndView("/es/basic/statisticNews.do");
            view.addObject("params", params);
            return view;
        } else {
            // Answers directly with newsValue 0 and never calls statisticNews.do.
            Map<String, Integer> map = new HashMap<>();
            map.put("newsValue", 0);
            return new CodeResult(CodeResult.Code.Success, map);
        }
    }

    @RequestMapping("/export")
    public Object export(@RequestBody @Validated DirectSiteNewsParams params, BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!(u.getId().equals(user.getId()))) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        List<String> sourceIds = params.getSourceIds();
        // The subscription list is fetched before sourceIds is examined, so even a rejected
        // request costs one service call.
        List<SiteStatistic> siteStatistics = service.findStatisticListByUserIds(userIds.substring(0, userIds.length() - 1));
        Map<String, Integer> values = siteStatistics.stream().collect(Collectors.toMap(x -> String.valueOf(x.getSourceId()), x -> x.getSourceType()));
        if (!ContainsUtils.isSubset(values.keySet(), sourceIds)) {
            return CodeResult.failedResultByMsgSource("site_not_sub");
        }
        params.setSourceIds(sourceIds);
        ModelAndView view = new ModelAndView("/es/basic/exportNews.do");
        view.addObject("params", params);
        return view;
    }

}
