/*
 * Reads spider-topic ids, and the site list for one spider topic, from CatSiteStatisticDao and
 * returns the DAO results unchanged.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.CatSite;
import com.torvarex.bigdata.haiheservice.dao.CatSiteStatisticDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CatSiteService {

    @Autowired
    private CatSiteStatisticDao dao;

    public List<CatSite> findCatSpiderTopicIdList() {
        return dao.findCatSpiderTopicIdList();
    }

    public List<CatSite> findCatSiteList(Integer spiderTopicId) {
        return dao.findCatSiteList(spiderTopicId);
    }

}
