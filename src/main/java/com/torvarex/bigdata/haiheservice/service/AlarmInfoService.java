/*
 * Spring service that hands alarm record queries and inserts straight to AlarmInfoDao, changing
 * neither arguments nor results.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.AlarmInfoBean;
import com.torvarex.bigdata.haiheservice.dao.AlarmInfoDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmInfoService {

    @Autowired
    private AlarmInfoDao alarmInfoDao;

    /**
     * taskId, fromDt and toDt are boxed, so null values are passed to the dao as they are.
     */
    public List<AlarmInfoBean> getAlarmInfoById(long userId, Long taskId, Long fromDt, Long toDt) {
        return alarmInfoDao.getAlarmInfoById(userId, taskId, fromDt, toDt);
    }

    public void insertAlarmInfo(AlarmInfoBean alarmInfoBean) {
        alarmInfoDao.insertAlarmInfo(alarmInfoBean);
    }
}
