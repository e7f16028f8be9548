/*
 * Collects the names of the user's subscription records from SubscribeDao into a set, so repeated
 * names collapse to one and no order is kept.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.dao.SubscribeDao;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SubscribeService <br>
 *    获取用户订阅信息
 **/
@Service
public class SubscribeService {

    @Autowired
    SubscribeDao subscribeDao;

    public Set<String> getSubscribeInfo(User user) {
        // getSubscribeInfo must return a list rather than null, or stream() throws.
        return subscribeDao.getSubscribeInfo(user).stream()
                .map(x -> x.getName())
                .collect(Collectors.toSet());
    }

}
