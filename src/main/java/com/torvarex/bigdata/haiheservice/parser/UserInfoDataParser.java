/*
 * Maps a user-info response string onto a User bean, returning null unless its code is 10000. The
 * group, user and service sections sit under data. Group and user fields are copied as strings,
 * and each quota under the service section is built by parseQuota.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.Quota;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;

public class UserInfoDataParser {


    public User parseRecords(String result){

        JSONObject jsonObject = JSONUtils.getJSONObject(result);
        // Concatenating with an empty string turns a numeric or text code into the same text, and
        // a missing code into the text null, which fails the check below.
        String code = jsonObject.get("code") + "";

        if(!code.equals("10000")){
            return null;
        }
        JSONObject dataObject = JSONUtils.getJSONObject("data", jsonObject);

        JSONObject groupObject = JSONUtils.getJSONObject("group_info", dataObject);
        JSONObject userObject = JSONUtils.getJSONObject("user_info", dataObject);
        JSONObject quotaObject = JSONUtils.getJSONObject("service_info", dataObject);

        User user = new User();
        user.setGroupId(groupObject.getString("group_id"));
        user.setGroupCode(groupObject.getString("group_code"));
        user.setGroupName(groupObject.getString("group_name"));
        user.setGroupIsOpen(groupObject.getString("is_open"));
        user.setGroupAddTime(groupObject.getString("add_time"));

        user.setLoginName(userObject.getString("login_name"));
        user.setUserToken(userObject.getString("user_token"));
        user.setUserNick(userObject.getString("user_nick"));
        // Mobile is always left null, whatever the response holds.
        user.setUserMobile(null);
        user.setUserEmail(userObject.getString("user_email"));
        user.setUserType(userObject.getString("user_type"));
        user.setUserIsOpen(userObject.getString("is_open"));
        user.setUserAddTime(userObject.getString("add_time"));

        // The service section is optional; without it all four quota fields stay unset, and a
        // single missing quota entry becomes null through parseQuota.
        if(quotaObject != null){
            user.setForwardQuato(parseQuota(quotaObject.getJSONObject("forward")));
            user.setAreaQuato(parseQuota(quotaObject.getJSONObject("area")));
            user.setKeywordQuato(parseQuota(quotaObject.getJSONObject("keyword")));
            user.setTopicQuato(parseQuota(quotaObject.getJSONObject("topic")));
        }

        return user;
    }

    /**
     * Copies every quota field as a string under its snake-case key, so numbers in the response
     * arrive as their text form; a null section gives a null quota.
     */
    private Quota parseQuota(JSONObject quotaObject){
        if(quotaObject == null){
            return null;
        }
        Quota quota = new Quota();
        quota.setItem_id(quotaObject.getString("item_id"));
        quota.setItem_code(quotaObject.getString("item_code"));
        quota.setQota(quotaObject.getString("qota"));
        quota.setPeriod_value(quotaObject.getString("period_value"));
        quota.setQota_type(quotaObject.getString("qota_type"));
        quota.setPeriod_value_type(quotaObject.getString("period_value_type"));
        quota.setMode(quotaObject.getString("mode"));
        quota.setPeriod_value(quotaObject.getString("period_value"));
        quota.setPeriod_value_time(quotaObject.getString("period_value_time"));
        quota.setTotal_qota(quotaObject.getString("total_qota"));
        quota.setUse_qota(quotaObject.getString("use_qota"));
        quota.setRest_qota(quotaObject.getString("rest_qota"));
        quota.setOther_qota(quotaObject.getString("other_qota"));
        quota.setOther_qota_use(quotaObject.getString("other_qota_use"));
        return quota;

    }
}
