/*
 * Resolves a token to a stored User. It creates the user from CMCService data when none is stored,
 * and refreshes the stored record when its group id is empty. It returns null whenever the CMC
 * lookup is needed but comes back null.
 */
package com.torvarex.bigdata.haiheservice;

import com.alibaba.druid.util.StringUtils;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.service.CMCService;
import com.torvarex.bigdata.haiheservice.service.UserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserManager {
    @Autowired
    private UserService userService;
    @Autowired
    private CMCService cmcService;
    /**
     * Synchronized, so concurrent calls on this instance run their lookups and inserts one at a
     * time.
     */
    public synchronized User gerUserInfo(String token){
        User user = userService.getUserInfoByToken(token);
        if(user == null){
            User userInfo = cmcService.getCmcUserInfo(token);
            if(userInfo == null){
                return null;
            }
            user = userService.insertUserInfo(userInfo);
            return user;
        }

        if(StringUtils.isEmpty(user.getGroupId())){
            User userInfo = cmcService.getCmcUserInfo(token);
            if(userInfo == null){
                return null;
            }
            // The stored record is updated, but the method returns the user that was read before
            // the update.
            userService.updateUserInfo(userInfo);
        }
        return user;
    }
}
