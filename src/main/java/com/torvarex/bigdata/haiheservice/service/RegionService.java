/*
 * Delegates to RegionDao to list region topics as MonitorTopic objects, with no filtering or
 * caching in between.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.dao.RegionDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RegionService {

    @Autowired
    private RegionDao regionDao;

    /**
     * 查询所有的区域话题
     */
    public List<MonitorTopic> selectRegionTopics() {
        return regionDao.selectRegionTopics();
    }
}
