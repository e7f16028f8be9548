/*
 * Forwards usage-statistic reads and writes to ChargeStatisticDao. These cover per-user topic and
 * analysis summaries, trend series for an owner over a date range, and a batch save of news
 * statistics.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.ChargeAnalysisStatistic;
import com.torvarex.bigdata.haiheservice.bean.ChargeNewsStatistic;
import com.torvarex.bigdata.haiheservice.bean.ChargeTopicSubStatistic;
import com.torvarex.bigdata.haiheservice.bean.Trend;
import com.torvarex.bigdata.haiheservice.dao.ChargeStatisticDao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChargeStatisticService {
    @Autowired
    ChargeStatisticDao chargeStatisticDao;

    public ChargeTopicSubStatistic getTopicStatistic(long userId) {
        return chargeStatisticDao.getTopicStatistic(userId);
    }

    public ChargeAnalysisStatistic getAnalysisStatistic(long userId) {
        return chargeStatisticDao.getAnalysisStatistic(userId);
    }

    /**
     * fromDt, toDt and statisticType are passed through untouched; this method does no checks on
     * the range or the type.
     */
    public List<Trend> getDataStatistic(Long ownerId, Date fromDt, Date toDt, int statisticType){
        return chargeStatisticDao.getDataStatistic(ownerId,fromDt,toDt,statisticType);
    }

    public List<Trend> getNewsStatistic(Long ownerId, Date fromDt, Date toDt, int statisticType){
        return chargeStatisticDao.getNewsStatistic(ownerId,fromDt,toDt,statisticType);
    }

    /**
     * Saves the whole list in one DAO call and returns nothing to the caller.
     */
    public void saveNewsStatistic(List<ChargeNewsStatistic> results){
        chargeStatisticDao.saveNewsStatistic(results);
    }
}
