/*
 * Thin Spring service over PredictEventDao. savePredictEvent writes a list of HotTopic events in
 * one transaction that rolls back on any Exception, and selectPredictEvent reads the stored events
 * back.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.HotTopic;
import com.torvarex.bigdata.haiheservice.dao.PredictEventDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PredictEventService {

    @Autowired
    private PredictEventDao dao;

    @Transactional(rollbackFor = Exception.class)
    public void savePredictEvent(List<HotTopic> hotEvent) {
        dao.savePredictEvent(hotEvent);
    }

    public List<HotTopic> selectPredictEvent() {
        return dao.selectPredictEvent();
    }

}
