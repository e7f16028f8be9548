/*
 * In-memory IUserCache backed by a ConcurrentHashMap, so concurrent reads and writes need no extra
 * locking. Entries never expire. Adding an existing username replaces the stored user.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.bean.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component("localCache")
public class LocalCache implements IUserCache {

    /**
     * ConcurrentHashMap rejects nulls: a null username in either method, or a null user, throws
     * NullPointerException.
     */
    private Map<String,User> cache = new ConcurrentHashMap<>();

    @Override
    public User getUser(String username) {
        return cache.get(username);
    }

    @Override
    public void addUser(String username,User user) {
        cache.put(username,user);
    }
}
