/*
 * Records a login event by handing it to EventDao; nothing is returned, so the caller gets no
 * confirmation here.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.LoginEvent;
import com.torvarex.bigdata.haiheservice.dao.EventDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventService {

    @Autowired
    EventDao eventDao;


    public void eventLoginLog(LoginEvent event) {
        eventDao.eventLoginLog(event);
    }
}
