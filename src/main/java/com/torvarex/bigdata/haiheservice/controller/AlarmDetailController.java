/*
 * Serves the /alarm endpoints that report on a user's alarm watch tasks: news counts, emotion and
 * source facets, alarm grades, per-region sentiment and stored alarm records. Most handlers first
 * read the caller from the request attribute "user". They then look up the requested watch task,
 * or every task of that user for a blank or "all" task id, turn its keywords into a search query
 * with TopicKeywordUtils.buildQueryByStr, and store that query and the search options on a
 * parameter object. They return a ModelAndView that forwards the request to an internal /es/basic
 * handler, which runs the search; the object goes in the model under "params", sometimes with a
 * "cache" flag. getAlarmInfo alone answers directly, wrapping the records from AlarmInfoService in
 * a CodeResult. Failures come back as CodeResult messages looked up by key, such as params_error
 * or task_not_exist.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.CodeResult.Code;
import com.torvarex.bigdata.haiheservice.afterprocessor.AlarmNewsAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.CitySentimentSortAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.CountySentimentSourceAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.EmotionTendencyAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.NewsEmotionTendencyAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.SensitiveWordAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.AlarmInfoBean;
import com.torvarex.bigdata.haiheservice.bean.AlarmWatchInfoBean;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.es.pojo.TermAggBucket;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.AlarmNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.service.AlarmConfigService;
import com.torvarex.bigdata.haiheservice.service.AlarmInfoService;
import com.torvarex.bigdata.haiheservice.service.AreaService;
import com.torvarex.bigdata.haiheservice.util.TopicKeywordUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;
import static org.springframework.web.bind.annotation.RequestMethod.POST;

/**
 * Apart from the injected services and the logger the controller keeps no fields, so every request
 * builds its own parameter object and nothing else is shared between calls.
 */
@RestController
@RequestMapping("/alarm")
public class AlarmDetailController {
    private static Logger logger = LogManager.getLogger(TopicHotController.class);

    /**
     * Resolves watch tasks for a user id, either the full list with getWatchTask or a single task
     * by user id and task id with getWatchInfo.
     */
    @Autowired
    private AlarmConfigService alarmConfigService;

    /**
     * Used only by getAlarmInfo to read stored alarm records.
     */
    @Autowired
    private AlarmInfoService alarmInfoService;

    /**
     * Used only by getCitySentimentValue to expand a province or city name into the names of its
     * sub-regions.
     */
    @Autowired
    private AreaService areaService;

    /**
     * 预警新闻数量统计
     */
    @RequestMapping(value = "/getNewsStatistic",
            method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object getNewsStatistic(@RequestBody@Valid AlarmNewsParams params,
                                   BindingResult result, HttpServletRequest request) {
        // Every branch below dereferences this user, so the attribute must already be on the
        // request when the handler runs.
        User user = (User) request.getAttribute("user");
        String taskId = params.getTaskId();
        AlarmWatchInfoBean task = null;
        // A null, empty or "all" task id (any letter case) means all of the user's watch tasks are
        // combined into one query.
        if (taskId==null || "".equals(taskId) || "all".equalsIgnoreCase(taskId)) {
            List<AlarmWatchInfoBean> watchTask = alarmConfigService.getWatchTask(user.getId());
            StringBuffer description = new StringBuffer();
            // Each task's query is followed by " OR ", so two tasks with queries q1 and q2 give
            // "q1 OR q2 OR ".
            for (AlarmWatchInfoBean alarmWatchInfoBean : watchTask) {
                description.append(TopicKeywordUtils.buildQueryByStr(alarmWatchInfoBean.getKeyword()) + " OR ");
            }
            // Every task appends at least the four characters of " OR ", so the buffer is empty
            // only when the user has no watch tasks; then an empty success list is returned and no
            // search is forwarded.
            if (description.length() == 0) {
                return new CodeResult(Code.Success, Collections.emptyList());
            }
            logger.info("description=" + description);
            params.setDescription(description.toString());
        } else {
            // A non-numeric id makes Long.valueOf throw, which is reported as params_error; the
            // lookup uses the caller's id as well as the task id.
            try {
                task = alarmConfigService.getWatchInfo(user.getId(), Long.valueOf(taskId));
            } catch (Exception e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
            if (task == null) {
                return CodeResult.failedResultByMsgSource("task_not_exist");
            }
            // For a single task the description is exactly that task's query, with nothing
            // appended.
            String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
            logger.info("description=" + description);
            params.setDescription(description);
        }
        // Counts are bucketed on emotion_tendency in index "2", and the facet handler receives
        // NewsEmotionTendencyAfterProcessor together with the params.
        params.setAfterProcessor(new NewsEmotionTendencyAfterProcessor());
        params.setFacetField("emotion_tendency");
        params.setEsIndex("2");
        // The forwarded handler reads everything it needs from the "params" model entry, so all
        // settings must be made on params before it is added here.
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    @RequestMapping(value = "/news", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object hotNews(@RequestBody @Valid AlarmNewsParams params,
                          BindingResult result, HttpServletRequest request) {
        // Bean validation errors from @Valid are answered with params_error before the task id is
        // read.
        if(result.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long taskId = null;
        try {
            // Unlike the statistics endpoints, a blank or "all" id is not accepted here:
            // Long.valueOf throws on null, empty or non-numeric text and the request fails with
            // params_error.
            taskId = Long.valueOf(params.getTaskId());
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }

        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if(task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        // The description is the single task's query, and the term set below is derived from this
        // same string.
        String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
        params.setDescription(description);
        params.setEsIndex("2");
        logger.info("description=" + description);
        // Splits the query into single terms for highlighting. For example, "a AND b OR c" becomes
        // "a", "b" and "c"; operator letters inside a Latin word, such as "ORACLE", stay. The
        // HashSet drops repeated terms.
        String[] words = description.replaceAll("(?<![A-Za-z])(AND|OR)(?![A-Za-z])", " ").split("\\s+");
        // The term set goes to SensitiveWordAfterProcessor, so the forwarded hotNews handler
        // post-processes its results against the same words the query searched for.
        params.setAfterProcessor(new SensitiveWordAfterProcessor(new HashSet<>(Arrays.asList(words))));
        ModelAndView modelAndView = new ModelAndView("/es/basic/hotNews.do");
        modelAndView.addObject("params", params);
        modelAndView.addObject("cache", true);
        return modelAndView;
    }
    /**
     * Facets the task's matches on tb_nickname through facetWithCondition.do with the cache flag
     * on. No esIndex is set, so it stays as bound from the request, and no JSON content type is
     * required.
     */
    @RequestMapping(value = "/getSenSourceFacet2", method = RequestMethod.POST)
    public Object getSenSourceFacet2(@RequestBody @Valid AlarmNewsParams params,
                                    BindingResult result, HttpServletRequest request) {
        if(result.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long taskId = null;
        try {
            taskId = Long.valueOf(params.getTaskId());
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }

        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if(task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
        params.setDescription(description);
        logger.info("description=" + description);
        params.setFacetField("tb_nickname");
        ModelAndView view =new ModelAndView("/es/basic/facetWithCondition.do");
        view.addObject("params",params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * Same tb_nickname facet as getSenSourceFacet2, but forwarded to facet.do with facetLimit 500
     * and without the cache flag.
     */
    @RequestMapping(value="/getSenSourceFacet",method=RequestMethod.POST)
    public Object getSenSourceFacet(@RequestBody@Valid AlarmNewsParams params,
                                    BindingResult result, HttpServletRequest request){
        if(result.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long taskId = null;
        try {
            taskId = Long.valueOf(params.getTaskId());
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }

        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if(task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
        params.setDescription(description);
        logger.info("description=" + description);
        params.setFacetField("tb_nickname");
        params.setFacetLimit(500);
        ModelAndView view =new ModelAndView("/es/basic/facet.do");
        view.addObject("params",params);
        return view;
    }

    /**
     * 预警等级
     */
    @RequestMapping(value="/getAlarmGrade",method=RequestMethod.POST)
    public Object getAlarmGrade(@RequestBody@Valid AlarmNewsParams params,
                                    BindingResult result, HttpServletRequest request){
        if(result.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long taskId = null;
        try {
            taskId = Long.valueOf(params.getTaskId());
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }

        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if(task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        // Builds the query from the one task and forwards it on index "2" to alarmGrade.do, which
        // does the grading itself.
        String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
        params.setDescription(description);
        params.setEsIndex("2");
        logger.info("description=" + description);
        ModelAndView view =new ModelAndView("/es/basic/alarmGrade.do");
        view.addObject("params",params);
        view.addObject("cache", true);
        return view;
    }

    @RequestMapping(value = "/statistic", method = POST, consumes = APPLICATION_JSON_VALUE)
    public Object statistic(@RequestBody @Valid AlarmNewsParams params,
                            BindingResult bindResult, HttpServletRequest request) {
        // Task resolution matches getNewsStatistic: blank or "all" ORs together every watch task's
        // query, an empty task list returns an empty success result, and a bad or unknown id
        // fails.
        String taskId = params.getTaskId();
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = null;
        if (taskId==null || "".equals(taskId) || "all".equalsIgnoreCase(taskId)) {
            List<AlarmWatchInfoBean> watchTask = alarmConfigService.getWatchTask(user.getId());
            StringBuffer description = new StringBuffer();
            for (AlarmWatchInfoBean alarmWatchInfoBean : watchTask) {
                description.append(TopicKeywordUtils.buildQueryByStr(alarmWatchInfoBean.getKeyword()) + " OR ");
            }
            if (description.length() == 0) {
                return new CodeResult(Code.Success, Collections.emptyList());
            }
            params.setDescription(description.toString());
        } else {
            try {
                task = alarmConfigService.getWatchInfo(user.getId(), Long.valueOf(taskId));
            } catch (Exception e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
            if (task == null) {
                return CodeResult.failedResultByMsgSource("task_not_exist");
            }
            String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
            params.setDescription(description);
        }

        // The spider-topic exclusions and product ids are read from the static fields of
        // GlobalHotController at call time.
        params.setExcludeSpiderTopicIds(GlobalHotController.excludeSpiderTopicIds);
        params.setProduceIds(GlobalHotController.productIds);
        // Size 0 asks the forwarded search for zero result records; no cache flag is added for
        // this view.
        params.setSize(0);
        params.setEsIndex("2");
        ModelAndView view = new ModelAndView("/es/basic/statisticNews.do");
        view.addObject("params", params);
        return view;
    }

    @RequestMapping(value = "/getEmotionTendency", method = POST, consumes = APPLICATION_JSON_VALUE)
    public Object getEmotionTendency(@RequestBody @Valid AlarmNewsParams params,
                                     BindingResult bindResult, HttpServletRequest request) {
        // SimpleDateFormat is not thread-safe, so a new instance is made per request instead of
        // being shared in a field.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String taskId = params.getTaskId();
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = null;
        if (taskId==null || "".equals(taskId) || "all".equalsIgnoreCase(taskId)) {
            List<AlarmWatchInfoBean> watchTask = alarmConfigService.getWatchTask(user.getId());
            StringBuffer description = new StringBuffer();
            for (AlarmWatchInfoBean alarmWatchInfoBean : watchTask) {
                description.append(TopicKeywordUtils.buildQueryByStr(alarmWatchInfoBean.getKeyword()) + " OR ");
            }
            if (description.length() == 0) {
                return new CodeResult(Code.Success, Collections.emptyList());
            }
            params.setDescription(description.toString());
        } else {
            try {
                task = alarmConfigService.getWatchInfo(user.getId(), Long.valueOf(taskId));
            } catch (Exception e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
            if (task == null) {
                return CodeResult.failedResultByMsgSource("task_not_exist");
            }
            String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
            params.setDescription(description);
        }

        // Dates are parsed only when both strings are non-blank; if either is missing, neither
        // fromDt nor toDt is set here and whatever the body bound to them stays. Text that does
        // not begin with the yyyy-MM-dd HH:mm:ss pattern fails with params_error; parse ignores
        // trailing text and, being lenient by default, rolls out-of-range fields over, so a month
        // of 13 becomes January of the following year.
        String toDtStr = params.getToDtStr();
        String fromDtStr = params.getFromDtStr();
        if (StringUtils.isNotBlank(toDtStr) && StringUtils.isNotBlank(fromDtStr)) {
            try {
                params.setFromDt(dateFormat.parse(fromDtStr));
                params.setToDt(dateFormat.parse(toDtStr));
            } catch (ParseException e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
        }
        // No esIndex is set on this path, so the value bound from the request is used, unlike the
        // sibling handlers that force "2".
        params.setAfterProcessor(new EmotionTendencyAfterProcessor());
        params.setFacetField("emotion_tendency");
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    @RequestMapping(value = "/getSentimentSourceFacet", method = POST, consumes = APPLICATION_JSON_VALUE)
    public Object getSentimentSourceFacet(@RequestBody @Valid AlarmNewsParams params,
                                          BindingResult bindResult, HttpServletRequest request) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String taskId = params.getTaskId();
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = null;
        if (taskId==null || "".equals(taskId) || "all".equalsIgnoreCase(taskId)) {
            List<AlarmWatchInfoBean> watchTask = alarmConfigService.getWatchTask(user.getId());
            StringBuffer description = new StringBuffer();
            for (AlarmWatchInfoBean alarmWatchInfoBean : watchTask) {
                description.append(TopicKeywordUtils.buildQueryByStr(alarmWatchInfoBean.getKeyword()) + " OR ");
            }
            if (description.length() == 0) {
                return new CodeResult(Code.Success, Collections.emptyList());
            }
            params.setDescription(description.toString());
        } else {
            try {
                task = alarmConfigService.getWatchInfo(user.getId(), Long.valueOf(taskId));
            } catch (Exception e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
            if (task == null) {
                return CodeResult.failedResultByMsgSource("task_not_exist");
            }
            String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
            params.setDescription(description);
        }

        // Only a "source" facet gets an after-processor, built with a map from source codes to
        // display labels; WeiboV and Weibo share one label. Any other facet field is forwarded
        // without an after-processor. The double-brace initializer creates an anonymous HashMap
        // subclass on each such request.
        if ("source".equals(params.getFacetField())) {
            params.setAfterProcessor(new CountySentimentSourceAfterProcessor(new HashMap<String, String>() {{
                put("News", "新闻");
                put("WeiboV", "微博");
                put("Weibo", "微博");
                put("Government", "政府");
                put("LunTan", "论坛");
                put("WeiXin", "微信");
                put("TieBa", "贴吧");
            }}));
        }

        String toDtStr = params.getToDtStr();
        String fromDtStr = params.getFromDtStr();
        if (StringUtils.isNotBlank(toDtStr) && StringUtils.isNotBlank(fromDtStr)) {
            try {
                params.setFromDt(dateFormat.parse(fromDtStr));
                params.setToDt(dateFormat.parse(toDtStr));
            } catch (ParseException e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
        }
        params.setEsIndex("2");
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        view.addObject("cache", true);
        return view;
    }

    /**
     * Takes a raw JSON map instead of a validated bean, so each key is read and converted by hand.
     */
    @RequestMapping(value = "/getCitySentimentValue", method = POST, consumes = APPLICATION_JSON_VALUE)
    public Object getCitySentimentValue(@RequestBody Map<String, Object> params, HttpServletRequest request) {
        // Unchecked cast: regionNames must be a JSON array of strings. When it is absent or empty,
        // the names are derived from Province or city below.
        List<String> tmpRegionNames = (List<String>) params.get("regionNames");

        if (null == tmpRegionNames || tmpRegionNames.isEmpty()) {
            tmpRegionNames = new ArrayList<>();
            Object province = params.get("Province");
            // Province (capital P) takes precedence over city. Its cities are fetched first; if
            // there are none, the same name is looked up as a city and its counties are used.
            if (null != province) {
                List<Map> cityByProvince = areaService.getCityByProvince(new HashMap<String, String>() {{
                    put("name", province.toString());
                }});
                if (cityByProvince == null || cityByProvince.isEmpty()) {
                    List<Map> countyByCity = areaService.getCountyByCity(new HashMap<String, String>() {{
                        put("name", province.toString());
                    }});
                    // Only a null county list fails here; an empty one leaves the region list
                    // empty, which is answered below with an empty success result.
                    if (countyByCity == null) {
                        logger.error("params error!");
                        return new CodeResult(Code.Failed, MessageSource.getMsg("params_error"));
                    }
                    // tmpRegionNames is reassigned above, so it is not effectively final and
                    // cannot be captured by the lambda; this alias refers to the same list, which
                    // the lambda fills.
                    List<String> finalTmpRegionNames = tmpRegionNames;
                    countyByCity.stream().forEach(x -> finalTmpRegionNames.add(x.get("name").toString()));
                } else {
                    List<String> finalTmpRegionNames = tmpRegionNames;
                    cityByProvince.stream().forEach(x -> finalTmpRegionNames.add(x.get("name").toString()));
                }
            } else {
                // With neither Province nor city in the body, the list stays empty and the request
                // ends with an empty success result.
                Object city = params.get("city");
                if (null != city) {
                    List<Map> countyByCity = areaService.getCountyByCity(new HashMap<String, String>() {{
                        put("name", city.toString());
                    }});
                    if (countyByCity == null) {
                        logger.error("");
                        return new CodeResult(Code.Failed, MessageSource.getMsg("get_data_failed"));
                    }
                    List<String> finalTmpRegionNames = tmpRegionNames;
                    countyByCity.stream().forEach(x -> finalTmpRegionNames.add(x.get("name").toString()));
                }
            }
        }

        Object taskId = params.get("taskId");
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = null;
        ModelAndView view = null;
        if (null != tmpRegionNames) {
            List<String> regionNames = tmpRegionNames;
            if (regionNames.isEmpty()) {
                return CodeResult.successResult(null, Collections.emptyList());
            }

            // A fresh HotParams carries the query instead of the request map, and
            // CitySentimentSortAfterProcessor is handed the facet results.
            HotParams hotParams = new HotParams();
            IAfterProcessor<List<FacetResult>> afterProcessor = new CitySentimentSortAfterProcessor();
            hotParams.setAfterProcessor(afterProcessor);

            // fromDt and toDt are epoch milliseconds, sent as numbers or numeric strings. A
            // missing value throws on toString and a non-numeric one throws in Long.valueOf; both
            // are reported as params_error. The same range is also set as the cache range.
            Object fromDt = params.get("fromDt");
            Object toDt = params.get("toDt");
            try{
                Date from = new Date(Long.valueOf(fromDt.toString()));
                Date to = new Date(Long.valueOf(toDt.toString()));

                hotParams.setFromDt(from);
                hotParams.setToDt(to);
                hotParams.setCachetoDt(to);
                hotParams.setCacheFromDt(from);

            } catch (Exception e) {
                e.printStackTrace();
                return new CodeResult(Code.Failed, MessageSource.getMsg("params_error"));
            }

            // taskId is an Object here: "" matches only an empty JSON string, and the "all" test
            // goes through toString, so a numeric id also reaches the single-task branch.
            if (taskId==null || "".equals(taskId) || "all".equalsIgnoreCase(taskId.toString())) {
                List<AlarmWatchInfoBean> watchTask = alarmConfigService.getWatchTask(user.getId());
                StringBuffer description = new StringBuffer();

                // Each region is combined with each keyword term. The keyword is split on commas,
                // then each part on single spaces, so regions A and B with keyword "x y,z" give "A
                // x", "A y", "A z", "B x", "B y", "B z". A blank keyword contributes the bare
                // region names. Each task's word list becomes one query followed by " OR ".
                for (AlarmWatchInfoBean alarmWatchInfoBean : watchTask) {
                    String keyword = alarmWatchInfoBean.getKeyword();
                    List<String> words = new ArrayList<>();
                    for (String regionName : regionNames) {
                        if (StringUtils.isNotBlank(keyword)) {
                            for (String s : keyword.split(",")) {
                                for (String str : s.split(" ")) {
                                    words.add(regionName + " " + str);
                                }
                            }
                        } else {
                            words.add(regionName);
                        }
                    }
                    description.append(TopicKeywordUtils.buildQueryByStr(words) + " OR ");
                }
                // Empty only when the user has no watch tasks, since every task appends at least "
                // OR ".
                if (description.length() == 0) {
                    return new CodeResult(Code.Success, Collections.emptyList());
                }
                hotParams.setDescription(description.toString());
            } else {
                try {
                    // A non-numeric id throws in Long.valueOf and is reported as params_error.
                    task = alarmConfigService.getWatchInfo(user.getId(), Long.valueOf(taskId.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return CodeResult.failedResultByMsgSource("params_error");
                }
                if (task == null) {
                    return CodeResult.failedResultByMsgSource("task_not_exist");
                }
                String keyword = task.getKeyword();
                List<String> words = new ArrayList<>();

                // Same region-by-term expansion as the all-tasks branch, applied to the one task;
                // no trailing " OR " is added here.
                for (String regionName : regionNames) {
                    if (StringUtils.isNotBlank(keyword)) {
                        for (String s : keyword.split(",")) {
                            for (String str : s.split(" ")) {
                                words.add(regionName + " " + str);
                            }
                        }
                    } else {
                        words.add(regionName);
                    }
                }

                hotParams.setDescription(TopicKeywordUtils.buildQueryByStr(words));
            }

            hotParams.setEsIndex("2");
            view = new ModelAndView("/es/basic/termBucketAgg.do");
            view.addObject("params", hotParams);
            // One TermAggBucket per region name, built from a list holding just that name, the
            // field "description" and the name itself, so the aggregation yields one bucket per
            // entry of regionNames.
            view.addObject("termBucket", regionNames.stream().map(x -> new TermAggBucket(Arrays.asList(x), "description", x)).collect(Collectors.toList()));
            view.addObject("cache", true);
            return view;
        } else {
            return CodeResult.failedResultByMsgSource("params_error");
        }
    }

    /**
     * Same task and date handling as getEmotionTendency, except the facet field is whatever the
     * request sent, no after-processor is attached, the index is "2" and no cache flag is set.
     */
    @RequestMapping(value = "/getSentimentFacet", method = POST, consumes = APPLICATION_JSON_VALUE)
    public Object getSentimentFacet(@RequestBody @Valid AlarmNewsParams params,
                                    BindingResult bindResult, HttpServletRequest request) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String taskId = params.getTaskId();
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = null;
        if (taskId==null || "".equals(taskId) || "all".equalsIgnoreCase(taskId)) {
            List<AlarmWatchInfoBean> watchTask = alarmConfigService.getWatchTask(user.getId());
            StringBuffer description = new StringBuffer();
            for (AlarmWatchInfoBean alarmWatchInfoBean : watchTask) {
                description.append(TopicKeywordUtils.buildQueryByStr(alarmWatchInfoBean.getKeyword()) + " OR ");
            }
            if (description.length() == 0) {
                return new CodeResult(Code.Success, Collections.emptyList());
            }
            params.setDescription(description.toString());
        } else {
            try {
                task = alarmConfigService.getWatchInfo(user.getId(), Long.valueOf(taskId));
            } catch (Exception e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
            if (task == null) {
                return CodeResult.failedResultByMsgSource("task_not_exist");
            }
            String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
            params.setDescription(description);
        }

        String toDtStr = params.getToDtStr();
        String fromDtStr = params.getFromDtStr();
        if (StringUtils.isNotBlank(toDtStr) && StringUtils.isNotBlank(fromDtStr)) {
            try {
                params.setFromDt(dateFormat.parse(fromDtStr));
                params.setToDt(dateFormat.parse(toDtStr));
            } catch (ParseException e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
        }
        params.setEsIndex("2");
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params", params);
        return view;
    }
    //warning info detail alarm news

    @RequestMapping(value = "/getAlarmNews", method = POST, consumes = APPLICATION_JSON_VALUE)
    public Object getAlarmNews(@RequestBody @Valid AlarmNewsParams params, HttpServletRequest request) {
        // This method takes no BindingResult, so a failed @Valid check raises an exception before
        // the method runs instead of returning params_error.
        User user = (User) request.getAttribute("user");
        String taskId = params.getTaskId();
        AlarmWatchInfoBean task = null;
        // This view needs one concrete task: a blank or "all" id is answered with task_not_exist
        // instead of combining all tasks.
        if (taskId==null || "".equals(taskId) || "all".equalsIgnoreCase(taskId)) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        } else {
            try {
                task = alarmConfigService.getWatchInfo(user.getId(), Long.valueOf(taskId));
            } catch (Exception e) {
                e.printStackTrace();
                return CodeResult.failedResultByMsgSource("params_error");
            }
            if (task == null) {
                return CodeResult.failedResultByMsgSource("task_not_exist");
            }
            String description = TopicKeywordUtils.buildQueryByStr(task.getKeyword());
            // The task's stored emotion bounds and media value are copied onto params as Integers,
            // so alarmNews.do receives the thresholds configured for this task.
            params.setEmotionLower(Integer.valueOf(task.getEmotionValueLower()));
            params.setEmotionUpper(Integer.valueOf(task.getEmotionValueUpper()));
            params.setMediaValue(Integer.valueOf(task.getMediaValue()));
            logger.info("description=" + description);
            params.setDescription(description);
        }
        // The after-processor is set on the same params instance that goes into the model, so it
        // and the task settings all reach the forwarded handler.
        ModelAndView modelAndView = new ModelAndView("/es/basic/alarmNews.do");
        params.setAfterProcessor(new AlarmNewsAfterProcessor());
        modelAndView.addObject("params", params);
        return modelAndView;
    }

    //warning info detail alarm info

    @RequestMapping(value = "/getAlarmInfo", method = POST, consumes = APPLICATION_JSON_VALUE)
    public Object getAlarmInfo(@RequestBody Map<String, String> params, HttpServletRequest request) {
        // Unlike the other handlers, this one calls the service directly and returns its records
        // instead of forwarding a search.
        User user = (User) request.getAttribute("user");
        List<AlarmInfoBean> alarmInfoById;
        try {
            // taskId is optional and passed on as null when absent. fromDt and toDt are required
            // millisecond values, turned into whole seconds by integer division, so 12345 becomes
            // 12. A missing or non-numeric value throws and is reported as params_error.
            Long taskId = null == params.get("taskId") ? null : Long.valueOf(params.get("taskId"));
            Long fromDt = Long.valueOf(params.get("fromDt")) / 1000;
            Long toDt = Long.valueOf(params.get("toDt")) / 1000;
            // The service call sits inside the same try, so any exception it throws is also
            // reported as params_error.
            alarmInfoById = alarmInfoService.getAlarmInfoById(user.getId(), taskId, fromDt, toDt);
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }
        return new CodeResult(Code.Success, alarmInfoById);
    }
}
