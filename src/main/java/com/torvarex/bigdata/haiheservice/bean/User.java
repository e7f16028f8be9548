/*
 * Holds one signed-in user's identity, contact details, group membership and four quota objects as
 * plain mutable properties. Every field starts null and changes only through its setter. No setter
 * validates, converts or copies its argument, so the object carries exactly what the code that
 * filled it supplied.
 */
package com.torvarex.bigdata.haiheservice.bean;

/**
 * Signed-in user: a t_user row (id is its userId) or the CMC user info of a token. The quotas come
 * only from CMC and keep the Quato spelling of the callers.
 */
public class User {
    /**
     * Boxed, so a user not yet given an id reads null rather than 0.
     */
    private Long id;
    private String loginName;
    /**
     * Stored as given; nothing here checks it against loginName or id.
     */
    private String userToken;
    private String userNick;
    private String userMobile;
    private String userEmail;
    /**
     * The type and the two open flags are free text, not enums or booleans, so any comparison must
     * match the exact strings the filling code wrote.
     */
    private String userType;
    private String userIsOpen;
    /**
     * Add times are kept as strings; this class imposes no date format on them.
     */
    private String userAddTime;
    /**
     * A String, unlike the Long user id; the group fields are set independently of the user fields
     * and may all be null.
     */
    private String groupId;
    private String groupCode;
    private String groupName;
    private String groupIsOpen;
    private String groupAddTime;
    /**
     * Four separate Quota references with no defaults; any one left unset returns null from its
     * getter.
     */
    private Quota forwardQuato;
    private Quota areaQuato;
    private Quota keywordQuato;
    private Quota topicQuato;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserIsOpen() {
        return userIsOpen;
    }

    public void setUserIsOpen(String userIsOpen) {
        this.userIsOpen = userIsOpen;
    }

    public String getUserAddTime() {
        return userAddTime;
    }

    public void setUserAddTime(String userAddTime) {
        this.userAddTime = userAddTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIsOpen() {
        return groupIsOpen;
    }

    public void setGroupIsOpen(String groupIsOpen) {
        this.groupIsOpen = groupIsOpen;
    }

    public String getGroupAddTime() {
        return groupAddTime;
    }

    public void setGroupAddTime(String groupAddTime) {
        this.groupAddTime = groupAddTime;
    }

    /**
     * Returns the held Quota object itself, not a copy, so whatever a caller does to it is seen
     * through this User.
     */
    public Quota getForwardQuato() {
        return forwardQuato;
    }

    public void setForwardQuato(Quota forwardQuato) {
        this.forwardQuato = forwardQuato;
    }

    public Quota getAreaQuato() {
        return areaQuato;
    }

    public void setAreaQuato(Quota areaQuato) {
        this.areaQuato = areaQuato;
    }

    public Quota getKeywordQuato() {
        return keywordQuato;
    }

    public void setKeywordQuato(Quota keywordQuato) {
        this.keywordQuato = keywordQuato;
    }

    public Quota getTopicQuato() {
        return topicQuato;
    }

    public void setTopicQuato(Quota topicQuato) {
        this.topicQuato = topicQuato;
    }
}
