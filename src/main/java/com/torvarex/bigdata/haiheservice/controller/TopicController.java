/*
 * Serves the /topic JSON endpoints through which a user adds, deletes, lists, edits, subscribes to
 * and looks up user-defined monitor topics. Every handler takes the current User from the request
 * attribute "user". Most handlers widen their reach to the user's group by joining the ids of the
 * user and its group members into a comma-separated string for MonitorTopicService. Quota is kept
 * in step with changes: checkQuoat runs before an addition or subscription, and reportQuoat sends
 * the topic and keyword deltas after the store has changed. Validation and lookup failures are
 * returned as CodeResult failures keyed by message-source codes.
 */
package com.torvarex.bigdata.haiheservice.controller;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.KeyWords;
import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.pojo.UserDefineTopic;
import com.torvarex.bigdata.haiheservice.service.MonitorTopicService;
import com.torvarex.bigdata.haiheservice.service.UserService;
import com.torvarex.bigdata.haiheservice.util.TopicKeywordUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName TopicController
 * @Desc 包含用户对专题的增加、修改、删除、查询四种操作
 **/
@RestController
@RequestMapping("/topic")
public class TopicController {
    @Autowired
    private MonitorTopicService monitorTopicService;
    @Autowired
    private UserService userService;

    @RequestMapping(value = "/addTopic", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object
    addTopic(@RequestBody @Validated(UserDefineTopic.AddTopic.class) UserDefineTopic userDefineTopic,
             BindingResult result, HttpServletRequest request) {
        // Rejects the request when validation for the AddTopic group failed, before any quota is
        // checked or stored.
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        // Checks quota for one more topic plus the keyword count computed from the raw keyword
        // strings. The same count is reported after saving, so both calls must compute it the same
        // way.
        if (!monitorTopicService.checkQuoat(user, 1,
                TopicKeywordUtils.clcTopicKeyWords(userDefineTopic.getKeywords()))) {
            return CodeResult.failedResultByMsgSource("topic_quota_error");
        }
        List<KeyWords> list = TopicKeywordUtils.parseTopicKeyWords(userDefineTopic.getKeywords());
        // An empty parsed list is rejected, so no topic is stored without keywords.
        if (list.size() == 0) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        MonitorTopic monitorTopic = new MonitorTopic();
        monitorTopic.setKeyWords(list);
        monitorTopic.setName(userDefineTopic.getName());
        // A new topic is user-defined, owned by the caller and not subscribable, so until an edit
        // sets sub only the owner can view or subscribe to it.
        monitorTopic.setType(MonitorTopic.Type.USER_DEFINE);
        // 自定义专题产品id
        monitorTopic.setProductId(53691);
        monitorTopic.setUid(user.getId());
        monitorTopic.setSubscribable(MonitorTopic.Subscribable.NO);
        monitorTopic.setRegisterTime(new Date());
        // 直接设置为当前时间
        monitorTopic.setCreatedAtTime(new Date());
        monitorTopic.setIncludeSearch(userDefineTopic.getIncludeSearch());
        // The topic is saved before quota is reported. If reportQuoat throws, the topic stays
        // stored and the caller gets cmc_frame_error.
        monitorTopicService.saveUserDefineTopic(monitorTopic);
        try {
            monitorTopicService.reportQuoat(user, 1,
                    TopicKeywordUtils.clcTopicKeyWords(userDefineTopic.getKeywords()));
        } catch (Exception e) {
            return CodeResult.failedResult("cmc_frame_error");
        }
        return CodeResult.successResult();
    }

    @RequestMapping(value = "/delTopic", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object
    delTopic(@RequestBody Map<String, String> params, HttpServletRequest request) {
        Long topicId = null;
        try {
            // A missing or non-numeric topicId makes Long.valueOf throw NumberFormatException,
            // which is answered as params_error.
            topicId = Long.valueOf(params.get("topicId"));
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        // Holds the caller's id and then each other group member's id, each followed by a comma.
        // The trailing comma is cut off before use, so ids 7 and 9 give "7,9".
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        // 获取专题所属的用户信息，用于上报关键词配额变化
        List<User> usersOftopicId = userService.getUserInfoBytopicId(topicId);
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId()))
                        userIds.append(u.getId() + ",");
                    // When a group member is among the topic's users, quota is reported against
                    // that member instead of the caller. If several match, the last one in the
                    // group list wins; with no match, the caller is kept.
                    if (usersOftopicId != null && usersOftopicId.stream().anyMatch(x -> x.getId().equals(u.getId()))) {
                        user = u;
                    }
                }
            }
        }
        // Finds the topic only among topics of the listed ids. A topic outside the group gives
        // topic_not_exist and nothing is deleted.
        MonitorTopic topic =
                monitorTopicService.selectUserSubDefineTopic(userIds.substring(0, userIds.length() - 1),
                        topicId);
        if (topic == null) {
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<KeyWords> keyWords = topic.getKeyWords();
        // The keyword strings are taken before deletion so the released count can still be
        // computed afterwards.
        List<String> tmps = keyWords.stream().map(x -> x.getKeyWord()).collect(Collectors.toList());
        monitorTopicService.delUserDefineTopic(topicId,
                userIds.substring(0, userIds.length() - 1));
        try {
            // The negative deltas give back one topic and its keyword count.
            monitorTopicService.reportQuoat(user, -1, -TopicKeywordUtils.clcTopicKeyWords(tmps));
        } catch (Exception e) {
            return CodeResult.failedResult("cmc_frame_error");
        }
        return CodeResult.successResult();
    }


    @RequestMapping(value = "/getDefineTopic", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object
    selectUserDefineTopic(HttpServletRequest request) {
        User user = (User) request.getAttribute("user");
        // 当前用户及同组用户的id
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId()))
                        userIds.append(u.getId() + ",");
                }
            }
        }
        List<MonitorTopic> list =
                monitorTopicService.selectUserSubDefineTopics(userIds.substring(0, userIds.length() - 1));
        // Marks a topic as owned (1) when its uid is any id in the group list, so topics of group
        // members also show as owned here. A null uid gives 0.
        list.forEach(x -> {
            Long uid = x.getUid();
            x.setOwner(uid != null && Arrays.asList(
                    userIds.substring(0, userIds.length() - 1).split(","))
                    .contains(uid.toString()) ? (byte) 0x1 : (byte) 0x0);
        });
        return CodeResult.successResult(null, list);
    }


    @RequestMapping(value = "/getDefineHotTopic", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object
    selectHotDefineTopic(@RequestBody Map<String, String> params, HttpServletRequest request) {
        // size defaults to 5. A non-numeric value is logged and ignored, which keeps 5, and values
        // above 50 are capped, so "80" gives 50. Zero or negative values pass through unchanged.
        String size = params.get("size");
        int intSize = 5;
        if (!StringUtils.isEmpty(size)) {
            try {
                intSize = Integer.valueOf(size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intSize > 50) {
            intSize = 50;
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId()))
                        userIds.append(u.getId() + ",");
                }
            }
        }
        Long userId = user.getId();
        List<MonitorTopic> list =
                monitorTopicService.selectDefineHotTopics(userIds.substring(0, userIds.length() - 1),
                        intSize);
        list.forEach(x -> {
            Long uid = x.getUid();
            // Here ownership means only the caller's own id, so a group member's topic shows owner
            // 0, unlike the plain listing.
            x.setOwner(uid != null && userId.equals(uid) ? (byte) 0x1 : (byte) 0x0);
        });
        return CodeResult.successResult(null, list);
    }


    @RequestMapping(value = "/updateDefineTopic", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object
    updateDefineTopic(@RequestBody @Validated(UserDefineTopic.UpdateTopic.class) UserDefineTopic topic,
                      BindingResult result, HttpServletRequest request) {
        if (result.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        // Looks the topic up by id alone; access is decided afterwards against the topic's uid.
        MonitorTopic dbTopic = monitorTopicService.selectDefineTopic(topic.getTopicId());
        if (dbTopic == null) {
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        Long uid = dbTopic.getUid();
        List<String> userIds = new ArrayList<>();
        userIds.add(0, user.getId() + "");
        if (StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId()))
                        userIds.add(u.getId() + "");
                    // If the topic's owner is in the caller's group, that member becomes the
                    // acting user. This lets group members edit each other's topics, with quota
                    // checked and reported against the owner.
                    if (u.getId().equals(uid)) {
                        user = u;
                    }
                }
            }
        }
        // Without a group match the caller must be the owner; a topic with a null uid can never be
        // edited.
        if (uid == null || !user.getId().equals(uid)) {
            return CodeResult.failedResultByMsgSource("topic_only_edit_by_owner");
        } else {
            // 更新专题索引时间
            monitorTopicService.updateTopicIndexTime(topic.getTopicId());
            // Topics already marked subscribable are refused, but only after their index time has
            // been updated.
            if (dbTopic.getSubscribable() == MonitorTopic.Subscribable.YES) {
                return CodeResult.failedResultByMsgSource("topic_only_edit_by_noteffect");
            }
            int keywordCount = 0;
            List<String> dbKeywords = dbTopic.getKeyWords().stream().map(x -> x.getKeyWord())
                    .collect(Collectors.toList());
            // This is the keyword count from the request minus the stored one; 12 new against 8
            // stored gives 4. Only a positive difference is checked against quota, with 0 extra
            // topics. A negative difference is still reported at line 268, which gives quota back.
            // A request without keywords keeps the stored ones and counts 0.
            keywordCount = topic.getKeywords() == null || topic.getKeywords().isEmpty() ? 0 :
                    TopicKeywordUtils.clcTopicKeyWords(topic.getKeywords())
                            - TopicKeywordUtils.clcTopicKeyWords(dbKeywords);
            if (keywordCount > 0) {
                if (!monitorTopicService.checkQuoat(user, 0, keywordCount)) {
                    return CodeResult.failedResultByMsgSource("topic_quota_error");
                }
            }
            MonitorTopic updateTopic = new MonitorTopic();
            // edit records whether sub, keywords or name was given. With none of them, the request
            // succeeds without writing anything.
            boolean edit = false;
            if (!StringUtils.isEmpty(topic.getSub())) {
                // sub is a numeric string turned into a Subscribable through valueOfInt.
                updateTopic.setSubscribable(MonitorTopic.Subscribable
                        .valueOfInt(Integer.valueOf(topic.getSub())));
                edit = true;
            }
            if (topic.getKeywords() != null && topic.getKeywords().size() > 0) {
                updateTopic.setKeyWords(TopicKeywordUtils.
                        parseTopicKeyWords(topic.getKeywords()));
                edit = true;
            }
            if (!StringUtils.isEmpty(topic.getName())) {
                updateTopic.setName(topic.getName());
                edit = true;
            }
            if (!edit) {
                return CodeResult.successResult();
            }
            // The update object carries only the fields set above plus id, includeSearch and
            // register time. includeSearch falls back to the stored value, so an omitted flag
            // keeps it.
            updateTopic.setId(topic.getTopicId());
            Integer status = topic.getIncludeSearch();
            if (status == null) {
                status = dbTopic.getIncludeSearch();
            }
            updateTopic.setIncludeSearch(status);
            // 每次更新后修改注册时间
            updateTopic.setRegisterTime(new Date());
            monitorTopicService.updateDefineTopic(updateTopic);
            // A zero difference, including a request without keywords, reports nothing to quota.
            if (keywordCount != 0) {
                try {
                    monitorTopicService.reportQuoat(user, 0, keywordCount);
                } catch (Exception e) {
                    return CodeResult.failedResult("cmc_frame_error");
                }
            }
            return CodeResult.successResult();
        }
    }

    /**
     * 用户订阅自定义的专题
     */
    @RequestMapping(value = "/subDefineTopic", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object
    subDefineTopic(@RequestBody Map<String, String> params, HttpServletRequest request) {
        Long topicId = null;
        try {
            topicId = Long.valueOf(params.get("topicId"));
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        Long requesterId = user.getId();
        // If this lookup returns users for the topic, the first one becomes the acting user for
        // the ownership test, the subscription and quota; otherwise the caller acts.
        List<User> usersOftopicId = userService.getUserInfoBytopicId(topicId, user.getId());
        if (usersOftopicId != null && !usersOftopicId.isEmpty()) {
            user = usersOftopicId.get(0);
        }
        MonitorTopic topic = monitorTopicService.selectDefineTopic(topicId);
        if (topic == null) {
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        // Either the original caller or the acting user counts as owner. Anyone else may subscribe
        // only to subscribable topics and otherwise gets the same answer as for a missing topic.
        boolean isOwner = topic.getUid() != null
                && (topic.getUid().equals(requesterId) || topic.getUid().equals(user.getId()));
        // 判断专题是否属于当前用户或者判断专题是否可以被订阅
        if (!isOwner && topic.getSubscribable() != MonitorTopic.Subscribable.YES) {
            return CodeResult.failedResultByMsgSource("topic_not_exist");
        }
        List<String> keywords = topic.getKeyWords().stream()
                .map(x -> x.getKeyWord()).collect(Collectors.toList());
        // Subscribing costs one topic plus the topic's keyword count. The cost is checked before
        // the subscription is stored and reported after it.
        if (!monitorTopicService.checkQuoat(user,
                1, TopicKeywordUtils.clcTopicKeyWords(keywords))) {
            return CodeResult.failedResultByMsgSource("topic_quota_error");
        }
        monitorTopicService.subDefineTopic(user.getId(), topicId);
        monitorTopicService.updateTopicIndexTime(topicId);
        monitorTopicService.reportQuoat(user, 1,
                TopicKeywordUtils.clcTopicKeyWords(keywords));
        return CodeResult.successResult();
    }


    /**
     * 专题是否存在且能查看的接口
     */
    @RequestMapping(value = "/getDefineTopicById", method = RequestMethod.POST, consumes = APPLICATION_JSON_VALUE)
    public Object
    getDefineTopicById(@RequestBody Map<String, String> params, HttpServletRequest request) {
        Long topicId = null;
        try {
            topicId = Long.valueOf(params.get("topicId"));
        } catch (Exception e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        User user = (User) request.getAttribute("user");
        MonitorTopic topic = monitorTopicService.selectDefineTopic(topicId);
        if (topic != null) {
            // Only the caller's own id counts as owner here, with no group lookup. A missing topic
            // and a topic that is neither owned nor subscribable both give topic_not_exist.
            boolean isOwner = topic.getUid() != null && user.getId().equals(topic.getUid());
            // 判断专题是否属于当前用户或者判断专题是否可以被订阅
            if (isOwner || topic.getSubscribable() == MonitorTopic.Subscribable.YES) {
                // owner is 1 for the caller's own topic and 0 for someone else's subscribable
                // topic.
                topic.setOwner(isOwner ? (byte) 0x1 : (byte) 0x0);
                return CodeResult.successResult(null, topic);
            }
        }
        return CodeResult.failedResultByMsgSource("topic_not_exist");
    }

}
