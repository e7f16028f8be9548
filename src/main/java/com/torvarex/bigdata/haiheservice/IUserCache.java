/*
 * Looks up a User by username and stores a User under a username.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.bean.User;

import org.springframework.stereotype.Component;

@Component
public interface IUserCache {

     User getUser(String username);

     void addUser(String username,User user);
}
