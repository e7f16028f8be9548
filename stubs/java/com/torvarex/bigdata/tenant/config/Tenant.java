// Stands in for the maker's tenant sign-in library, which no public registry serves. Plain sign-in:
// no login_id means not signed in; otherwise the login_id is the user's access token.
package com.torvarex.bigdata.tenant.config;

import java.util.HashMap;

import com.torvarex.bigdata.tenant.bean.ResultDataMedia;

public class Tenant {

    public static ResultDataMedia getGroupId(HashMap<String, String> systemParams, HashMap<String, String> businessParams) {
        String loginId = businessParams == null ? null : businessParams.get("login_id");
        if (loginId == null || loginId.trim().isEmpty()) {
            return null;
        }
        ResultDataMedia.Data data = new ResultDataMedia.Data();
        data.setUser_token(loginId.trim());
        ResultDataMedia result = new ResultDataMedia();
        result.setData(data);
        return result;
    }
}
