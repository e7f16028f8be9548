/*
 * Stores and reads user-defined monitoring topics, topic indexes and hot-topic lists through
 * MonitorTopicDao, and checks and reports a user's topic and keyword quota through CMCService.
 * When a saved or edited topic has includeSearch equal to 1, its keywords are filtered by
 * AliSearchKeyRuleUtils.matchRule, the space-separated words of each are sorted, and the results
 * go to AliDataService as MonitorKeyword objects carrying the ids from AliSearchKeyConf. Both of
 * those write paths are transactional and roll back on any Exception, so a failing keyword push
 * also undoes the topic write. Single-topic lookups by a userIds string check CacheUtil before the
 * DAO. checkQuoat compares requested counts with the remaining quota, and reportQuoat sends used
 * amounts, both keyed by the user token.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.KeyWords;
import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.bean.Quota;
import com.torvarex.bigdata.haiheservice.bean.TopicIndex;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.cache.CacheUtil;
import com.torvarex.bigdata.haiheservice.dao.MonitorTopicDao;
import com.torvarex.bigdata.haiheservice.pojo.AliKeywordsAddParams;
import com.torvarex.bigdata.haiheservice.util.AliSearchKeyConf;
import com.torvarex.bigdata.haiheservice.util.AliSearchKeyRuleUtils;
import com.taobao.kelude.aps.crawler.model.MonitorKeyword;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MonitorTopicService {

    /**
     * Formats report_time in reportQuoat as year-month-day hour:minute:second.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private MonitorTopicDao dao;

    @Autowired
    private AliDataService aliService;

    @Autowired
    private CMCService cmcService;

    /**
     * The DAO write runs first and the keyword push second, inside one transaction, so an
     * exception from either step rolls both back.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveUserDefineTopic(MonitorTopic topic) {
        dao.saveUserDefineTopic(topic);

        //开启了搜索时，把话题关键词同步为搜索关键词
        Integer status = topic.getIncludeSearch();
        // Only an includeSearch value of exactly 1 triggers the sync. Null or any other value
        // leaves the search keywords untouched.
        if (status != null && status == 1) {
            List<KeyWords> keywords = topic.getKeyWords();
            // A null or empty keyword list sends nothing. A non-empty list whose keywords all fail
            // matchRule still sends a request with an empty keyword list.
            if (null != keywords && keywords.size() > 0) {
                AliSearchKeyConf conf = AliSearchKeyConf.getConf();
                List<MonitorKeyword> aliKeywords = keywords.stream()
                        .filter(x -> AliSearchKeyRuleUtils.matchRule(x.getKeyWord())) //过滤符合规范的关键词
                        .map(x -> { //关键词排序
                            // Sorting the space-separated words makes word order irrelevant, so "b
                            // a c" becomes "a b c". A doubled space yields an empty word that
                            // sorts first, so "a  b" becomes " a b".
                            String[] arrays = x.getKeyWord().split(" ");
                            Arrays.sort(arrays);
                            MonitorKeyword keyword = new MonitorKeyword();
                            keyword.setKeyword(StringUtils.join(arrays, " "));
                            keyword.setProductId(conf.getProductId());
                            keyword.setTopicId(conf.getTopicId());
                            keyword.setKeywordFlag(0);
                            return keyword;
                        }).collect(Collectors.toList());
                AliKeywordsAddParams params = new AliKeywordsAddParams();
                params.setKeywords(aliKeywords);
                params.setSpiderTopicId(conf.getSpiderTopicId());
                aliService.addMonitorKeyword(params);
            }
        }
    }

    public void delUserDefineTopic(Long id, String userIds) {
        dao.delUserDefineTopic(id, userIds);
    }


    public MonitorTopic selectDefineTopic(Long topicId) {
        return dao.selectDefineTopic(topicId);
    }

    public List<MonitorTopic> selectUserSubDefineTopics(Long userId) {
        return dao.selectUserSubDefineTopics(userId);
    }

    public List<MonitorTopic> selectUserSubDefineTopics(String userIds) {
        return dao.selectUserSubDefineTopics(userIds);
    }

    public MonitorTopic selectUserSubDefineTopic(Long userId, Long topicId) {
        return dao.selectUserSubDefineTopic(userId, topicId);
    }

    /**
     * 查询单个话题详细信息
     * @param userIds
     * @param topicId
     * @return
     */
    public MonitorTopic selectUserSubDefineTopic(String userIds, Long topicId) {
        // 先缓存中取
        Object object = CacheUtil.Ctable(userIds+"_"+topicId, "redisCacheManager#60*66", "selectUserSubDefineTopic");
        // The cache key joins userIds and topicId with an underscore: "3,7" and 12 give "3,7_12".
        // The same ids in another order are therefore cached separately. A hit is cast to
        // MonitorTopic.
        if (object != null) {
            return (MonitorTopic) object;
        }
        MonitorTopic monitorTopic = dao.selectUserSubDefineTopic(userIds, topicId);
        // A null result is not cached, so a missing topic reaches the DAO on every call.
        if (monitorTopic != null) {
            CacheUtil.Cput(userIds+"_"+topicId, "redisCacheManager#60*66", "selectUserSubDefineTopic", monitorTopic);
        }
        return monitorTopic;
    }

    @Transactional(rollbackFor = Exception.class)
    public void saveTopicIndex(TopicIndex topicIndex) {
        dao.saveTopicIndex(topicIndex);
    }

    public void updateTopicIndexTime(Long topicId) {
        dao.updateTopicIndexTime(topicId);
    }


    /**
     * 热点话题功能
     */
    public List<MonitorTopic> selectDefineHotTopics(long userId, int size) {
        return dao.selectDefineHotTopics(userId, size);
    }

    public List<MonitorTopic> selectDefineHotTopics(String userIds, int size) {
        return dao.selectDefineHotTopics(userIds,size);
    }

    /**
     * 只选取话题配置信息
     * @return
     */
    public List<MonitorTopic> selectDefineTopics() {
        return dao.selectDefineTopics();
    }



    /**
     * 编辑话题
     * @param topic
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateDefineTopic(MonitorTopic topic) {
        /**
         * 1.更新数据
         * 2.开启了搜索时，同步搜索关键词
         */
        dao.updateDefineTopic(topic);
        Integer status = topic.getIncludeSearch();
        if (status != null && status == 1) {
            List<KeyWords> keywords = topic.getKeyWords();
            // Unlike saveUserDefineTopic, a null keyword list is filled from the stored keywords
            // of this topic id. An empty list is kept as given and skips the sync.
            if (null == keywords) {
                //未传入关键词时，从库中读取
                keywords = dao.selectTopicKeywords(topic.getId());
            }
            if (null != keywords && keywords.size() > 0) {
                AliSearchKeyConf conf = AliSearchKeyConf.getConf();
                // The conversion repeats saveUserDefineTopic's filter, word sort and field values
                // step for step, so both paths send identical keywords for identical input.
                List<MonitorKeyword> aliKeywords = keywords.stream()
                        .filter(x -> AliSearchKeyRuleUtils.matchRule(x.getKeyWord())) //过滤符合规范的关键词
                        .map(x -> { //关键词排序
                            String[] arrays = x.getKeyWord().split(" ");
                            Arrays.sort(arrays);
                            MonitorKeyword keyword = new MonitorKeyword();
                            keyword.setKeyword(StringUtils.join(arrays, " "));
                            keyword.setProductId(conf.getProductId());
                            keyword.setTopicId(conf.getTopicId());
                            keyword.setKeywordFlag(0);
                            return keyword;
                        }).collect(Collectors.toList());
                AliKeywordsAddParams params = new AliKeywordsAddParams();
                params.setKeywords(aliKeywords);
                params.setSpiderTopicId(conf.getSpiderTopicId());
                aliService.addMonitorKeyword(params);
            }
        }
    }

    public void subDefineTopic(Long userId, Long topicId) {
        dao.subDefineTopic(userId, topicId, 600);
    }


    /**
     * 检查用户剩余的配额是否足够：
     *   1.不添加关键词时，直接返回true
     *   2.剩余的话题和关键词配额都足够时返回true，否则返回false
     *
     * @param user 用户信息
     * @param topicCount 添加话题的数量
     * @param keywordCount 添加关键词的数量
     * @return
     */
    public boolean checkQuoat(User user, int topicCount, int keywordCount) {
        // No keywords means no check at all: topicCount 5 with keywordCount 0 returns true without
        // contacting CMCService, whatever the topic quota.
        if (0 == keywordCount) {
            return true;
        }
        // Quota is read fresh by user token on every call; nothing is cached here.
        User userInfo = cmcService.getCmcUserInfo(user.getUserToken());
        Quota topicQuato = userInfo.getTopicQuato();
        Quota keywordQuato = userInfo.getKeywordQuato();
        if (null == topicQuato || null == keywordQuato) {
            return false;
        }
        String rest_qota = topicQuato.getRest_qota();
        String rest_qota2 = keywordQuato.getRest_qota();
        if (null == rest_qota || null == rest_qota2) {
            return false;
        }
        // Remaining quota arrives as strings, and Integer.valueOf throws NumberFormatException on
        // non-numeric text. With rest "3" and "10", counts (2, 10) pass but (4, 1) fail, because
        // both limits must hold.
        int rest_topic = Integer.valueOf(rest_qota);
        int rest_keyword = Integer.valueOf(rest_qota2);
        if (rest_topic >= topicCount && rest_keyword >= keywordCount) {
            return true;
        }
        return false;
    }

    /**
     * 上报使用了多少的额度给后台，使配额平台知道当前的额度
     * @param user
     * @param topicQuota
     * @param keywordQuota
     * @return
     */
    public boolean reportQuoat(User user, int topicQuota, int keywordQuota) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("user_token", user.getUserToken());
        queryParams.put("report_time", format.format(new Date()));
        List<Object> report_data = new ArrayList<>();
        // Zero amounts are left out of report_data, while negative amounts are sent as they are.
        if (0 != topicQuota) {
            Map<String, String> topic = new HashMap<>();
            topic.put("item_code", "topic");
            topic.put("report_type", "1");
            topic.put("qota_value", String.valueOf(topicQuota));
            report_data.add(topic);
        }
        if (0 != keywordQuota) {
            Map<String, String> keyword = new HashMap<>();
            keyword.put("item_code", "keyword");
            keyword.put("report_type", "1");
            keyword.put("qota_value", String.valueOf(keywordQuota));
            report_data.add(keyword);
        }
        // With both amounts zero no request is sent and false is returned, so false alone does not
        // tell an empty report from the service's own answer.
        if (report_data.size() > 0) {
            queryParams.put("report_data", report_data);
            return cmcService.reportQuoat(user.getUserToken(), queryParams);
        }
        return false;
    }
}
