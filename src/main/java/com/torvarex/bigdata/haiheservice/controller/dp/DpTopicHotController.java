package com.torvarex.bigdata.haiheservice.controller.dp;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.EventStatisticAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.TopicStatisticAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.KeyWords;
import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.TopicHotEventParams;
import com.torvarex.bigdata.haiheservice.service.MonitorTopicService;
import com.torvarex.bigdata.haiheservice.service.UserService;
import com.torvarex.bigdata.haiheservice.util.TopicKeywordUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * desciption :大屏专题热点相关API
 */

@RestController
@RequestMapping(value = "/dp/topic")
public class DpTopicHotController {

    private static Logger logger = LogManager.getLogger(DpTopicHotController.class);

    /**
     * Fixed product ids that every topic endpoint passes as produceIds. It is filled once in the
     * static block and is not changed by any request here.
     */
    private static final List<Integer> productIds = new ArrayList<Integer>();

    static {
        productIds.add(53691);
        productIds.add(2762);
    }

    @Autowired
    private MonitorTopicService monitorTopicService;
    @Autowired
    private UserService userService;


    /**
     * Takes no body fields: the result depends only on the "user" request attribute, which must be
     * present or the getGroupId call fails.
     */
    @RequestMapping(value = "/getDefineTopic",method = RequestMethod.POST,consumes = {"application/json"})
    public Object selectUserDefineTopic(HttpServletRequest request){

        User user = (User) request.getAttribute("user");
        // The current user's id is written first and skipped inside the loop, so it appears
        // exactly once even when the group lookup also returns it. Example: user 7 in a group of
        // 7, 9 and 12 gives "7,9,12,".
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        // Drops the trailing comma, so "7,9,12," becomes "7,9,12" before being passed to the
        // service.
        List<MonitorTopic> list = monitorTopicService.selectUserSubDefineTopics(userIds.substring(0, userIds.length() - 1));
        list.forEach(x ->  {
            Long uid = x.getUid();
            // Sets owner to 1 when the topic's uid is one of the group ids, and to 0 when uid is
            // null or not listed. For example, uid 9 against "7,9,12" gives 1. The id string is
            // rebuilt and split again for every topic.
            x.setOwner(uid!=null&& Arrays.asList(userIds.substring(0, userIds.length() - 1).split(",")).contains(uid.toString()) ? (byte)1 : (byte)0);
        });
        // Returns the topics with a null message; the list is returned even when it is empty.
        return CodeResult.successResult(null,list);
    }

    /**
     * 根据专题id 获取声量趋势对比数据，就是获取专题关键词，然后调用basic getEventStatistics方法
     * @param params
     * @param bindingResult
     * @param request
     * @return
     */
    @RequestMapping(value = "/getEventStatistics",method = RequestMethod.POST,consumes = {"application/json"})
    public Object getEventStatistics(@Validated @RequestBody TopicHotEventParams params, BindingResult bindingResult,
                                     HttpServletRequest request){
        //参数校验
        if (bindingResult.hasErrors()){
            // Validation errors from @Validated are reported before topicId is parsed, so a bad
            // body never reaches the user or topic lookups.
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long topicId = null;
        try{
             // Any parse failure is turned into params_error rather than an exception. That
             // includes a non-numeric value such as "abc".
             topicId = Long.valueOf(params.getTopicId());
        }catch (Exception e){
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }

        User user = (User) request.getAttribute("user");
        // Builds the same "self first, then other group members" id list as getDefineTopic. The
        // topic lookup below is limited to these ids.
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userIds.substring(0,userIds.length()-1),topicId);
        // A null topic covers both an unknown id and a topic outside the group's id list; the
        // caller sees topic_not_exist in either case.
        if (topic == null){
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        // The topic's keyword objects become the search description; the request's own description
        // field is overwritten.
        params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        params.setProduceIds(productIds);
        // Unlike getEventTrend and the news, hot-word and topic-statistics endpoints, no esIndex
        // is set here. Whatever esIndex came in the request body is forwarded unchanged.
        params.setAfterProcessor(new EventStatisticAfterProcessor());
        // The target is named by the view string; params and cache=true are the model entries the
        // handler of that path receives.
        ModelAndView view = new ModelAndView("/es/basic/eventStatistics.do");
        view.addObject("params",params);
        view.addObject("cache",true);
        return view;
    }

    /**
     * 根据专题id 获取声量对比趋势数据，就是获取专题关键词，然后调用basic eventTrend方法
     * @param params
     * @param bindingResult
     * @param request
     * @return
     */
    @RequestMapping(value = "/getEventTrend",method = RequestMethod.POST,consumes = {"application/json"})
    public Object getEventTrend(@Validated @RequestBody TopicHotEventParams params,BindingResult bindingResult,
                                HttpServletRequest request){
        //参数校验
        if (bindingResult.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long topicId = null;
        try{
            topicId = Long.valueOf(params.getTopicId());
        }catch (Exception e){
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userIds.substring(0,userIds.length()-1),topicId);
        if (topic == null){
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        // Forces index "2" no matter what the client sent. No after-processor is attached for the
        // trend call.
        params.setEsIndex("2");
        params.setProduceIds(productIds);
        ModelAndView view = new ModelAndView("/es/basic/eventTrend.do");
        view.addObject("params",params);
        view.addObject("cache",true);
        return view;
    }

    /**
     * 根据专题id 获取声量对比 大来源趋势数据，就是获取专题关键词，然后调用basic topicStatistics方法
     * @param params
     * @param bindingResult
     * @param request
     * @return
     */
    @RequestMapping(value = "/getTopicStatistics",method = RequestMethod.POST,consumes = {"application/json"})
    public Object getTopicStatistics(@Validated @RequestBody TopicHotEventParams params,BindingResult bindingResult,
                                     HttpServletRequest request){
        //参数校验
        if (bindingResult.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long topicId = null;
        try{
            topicId = Long.valueOf(params.getTopicId());
        }catch (Exception e){
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }

        User user = (User) request.getAttribute("user");
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userIds.substring(0,userIds.length()-1),topicId);
        if (topic == null){
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        params.setEsIndex("2");
        params.setProduceIds(productIds);
        // A minimum facet count of 1 so that sources with zero hits are not asked for. The
        // TopicStatisticAfterProcessor is attached so the basic handler can post-process the
        // statistics.
        params.setFacetMincount(1);
        params.setAfterProcessor(new TopicStatisticAfterProcessor());
        ModelAndView view = new ModelAndView("/es/basic/topicStatistics.do");
        view.addObject("params",params);
        view.addObject("cache",true);
        return view;
    }

    /**
     * 根据专题id 获取热点新闻，就是获取专题关键词，然后调用basic hotNews方法
     * @param params
     * @param result
     * @param request
     * @return
     */
    @RequestMapping(value = "/news",method = RequestMethod.POST,consumes = {"application/json"})
    public Object hotNews (@RequestBody @Validated TopicHotEventParams params,BindingResult result,
                           HttpServletRequest request){
        // Same validation, topicId parsing and group-scoped topic lookup as the other endpoints.
        if (result.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }

        Long topicId = null;
        try{
            topicId = Long.valueOf(params.getTopicId());
        }catch (Exception e){
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }

        User user = (User) request.getAttribute("user");
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userIds.substring(0,userIds.length()-1),topicId);
        if (topic == null){
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        String description = TopicKeywordUtils.buildQueryByObject(keyWords);
        params.setDescription(description);
        // This endpoint alone logs the built description, through the class logger.
        logger.info("description="+description);
        // Searches index "2" with the fixed product ids; other request fields such as paging or
        // time range pass through unchanged in params.
        params.setEsIndex("2");
        params.setProduceIds(productIds);
        ModelAndView modelAndView = new ModelAndView("/es/basic/hotNews.do");
        modelAndView.addObject("params",params);
        modelAndView.addObject("cache",true);
        return modelAndView;
    }

    /**
     * 获取热词 ，基于es index=2
     * @param params
     * @param bindResult
     * @param request
     * @return
     */
    @RequestMapping(value = "/getHotWords",method = RequestMethod.POST,consumes = {"application/json"})
    public Object getHotWords(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
                              HttpServletRequest request){

        //参数校验
        if (bindResult.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }
        Long topicId = null;
        try{
            topicId = Long.valueOf(params.getTopicId());
        }catch (Exception e){
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userIds.substring(0,userIds.length()-1),topicId);
        if (topic == null){
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }

        // The keywords feed a fresh HotParams object rather than the request's params. Only the
        // description, product ids, facet field and index set here reach facet.do; other body
        // fields are not forwarded.
        List<KeyWords> keyWords = topic.getKeyWords();

        //搜索数据参数
        HotParams hotParams = new HotParams();
        hotParams.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        hotParams.setProduceIds(productIds);
        // Faceting on summary_keywords is what makes facet.do return hot words rather than a
        // source or count breakdown.
        hotParams.setFacetField("summary_keywords");
        hotParams.setEsIndex("2");
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params",hotParams);
        view.addObject("cache",true);
        return view;
    }

    /**
     * 根据专题id获取来源(tb_nickname)的分布
     * @param params
     * @param bindResult
     * @param request
     * @return
     */
    @RequestMapping(value = "/getSenSourceFacet",method = RequestMethod.POST,consumes = {"application/json"})
    public Object getSentimentSourceFacet(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
                                          HttpServletRequest request){

        //参数校验
        if (bindResult.hasErrors()){
            return CodeResult.failedResultByMsgSource("params_error");
        }

        Long topicId =null;
        try{
            topicId = Long.valueOf(params.getTopicId());
        }catch (Exception e){
            e.printStackTrace();
            return CodeResult.failedResultByMsgSource("params_error");
        }


        // Repeats the group id list and topic check; a topic outside the caller's group ends with
        // topic_not_exist.
        User user = (User) request.getAttribute("user");
        List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        for (User u : users) {
            if (!u.getId().equals(user.getId())) {
                userIds.append(u.getId() + ",");
            }
        }
        MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(userIds.substring(0,userIds.length()-1),topicId);
        if (topic == null){
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }

        List<KeyWords> keyWords = topic.getKeyWords();
        params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
        // Reuses the generic facet.do path, with the facet switched to tb_nickname to group
        // results by source. Unlike getHotWords, the request's own params object is forwarded, and
        // no esIndex is set here.
        params.setFacetField("tb_nickname");
        params.setProduceIds(productIds);
        ModelAndView view = new ModelAndView("/es/basic/facet.do");
        view.addObject("params",params);
        view.addObject("cache",true);
        return view;

    }



}
