package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.dao.UserDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Users of t_user. List lookups return null, not an empty list, when nothing matches.
 */
@Service
public class UserService {
    @Autowired
    private UserDao userDao;

    public User getUserInfoByToken(String token) {
        return userDao.getUserInfoByToken(token);
    }

    public List<User> getUserInfoByGroupId(String groupId) {
        return userDao.getUserInfoByGroupId(groupId);
    }

    public List<User> getUserInfoBytopicId(Long topicId) {
        return userDao.getUserInfoBytopicId(topicId);
    }

    public List<User> getUserInfoBytopicId(Long topicId, Long userId) {
        return userDao.getUserInfoBytopicId(topicId, userId);
    }

    /**
     * Stores the user and returns it with the generated id (the dao's own result carries only the
     * id), so the first request of a new token already sees the group and token.
     */
    public User insertUserInfo(User user) {
        user.setId(userDao.insertUserInfo(user).getId());
        return user;
    }

    public boolean updateUserInfo(User user) {
        return userDao.updateUserInfo(user);
    }
}
