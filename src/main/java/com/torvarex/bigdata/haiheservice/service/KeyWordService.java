/*
 * Returns the keyword set for a monitor topic. The set is read from a cache when present;
 * otherwise it is loaded from KeyWordDao, district names listed by AliDataFilterManager are
 * removed, and the result is cached.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.KeyWordBean;
import com.torvarex.bigdata.haiheservice.cache.CacheUtil;
import com.torvarex.bigdata.haiheservice.dao.KeyWordDao;
import com.torvarex.bigdata.haiheservice.xz.AliDataFilterManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KeyWordService {
    @Autowired
    KeyWordDao keyWordDao;

    public Set<String> getKeyWord(int monitorTopicId) {
        // The topic id is the cache key, and a non-null hit skips both the DAO and the district
        // filter.
        Object cached = CacheUtil.Ctable(monitorTopicId,
                "cacheTestBean", "getKeyWord");
        if (cached != null) {
            return (Set<String>) cached;
        }
        List<KeyWordBean> keyWordBeanLists = keyWordDao.getKeyWord(monitorTopicId);
        // A set removes duplicate keywords, and the result is cached even when it is empty.
        Set<String> keyWordBeanSets = new HashSet<>();
        List<String> list = AliDataFilterManager.getInstance().getDistrictFilterStrList();
        for (KeyWordBean keyWordBean : keyWordBeanLists) {
            //地区实体名不返回给前端
            if (!list.contains(keyWordBean.getKeyword())) {
                keyWordBeanSets.add(keyWordBean.getKeyword());
            }
        }
        CacheUtil.Cput(monitorTopicId, "cacheTestBean",
                "getKeyWord", keyWordBeanSets);
        return keyWordBeanSets;
    }

}
