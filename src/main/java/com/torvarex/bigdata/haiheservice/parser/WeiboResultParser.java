/*
 * Reads the response to a weibo analysis query into an AliWeiboAnalysisResult with three possible
 * outcomes: a failed result, a null return, or a filled successful result. The envelope's data
 * object must exist and report success with a non-empty result. The progressInfo status inside it
 * then decides: 401, 402 and 403 give failure, 200 gives success, and anything else gives null. On
 * success each optional field is copied only when present and non-empty, so absent keys leave the
 * bean's defaults untouched.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.AliWeiboAnalysisResult;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.IAliDataParser;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeiboResultParser implements IAliDataParser<AliWeiboAnalysisResult> {

    private static Logger logger = LogManager.getLogger(WeiboSubmitParser.class);

    @Override
    public AliWeiboAnalysisResult parserData(String data) {
        logger.info("data="+data);
        JSONObject jsonObject = JSONUtils.getJSONObject(data);
        JSONObject json = JSONUtils.getJSONObject("data", jsonObject);
        AliWeiboAnalysisResult result = new AliWeiboAnalysisResult();
        if (json == null) {
            result.setSuccess(false);
            result.setMessage("数据为空！");
            return result;
        }
        Boolean isSuccess = json.getBoolean("success");
        // status：200 成功；401、402、403 失败；其他状态返回 null
        JSONObject resultJson = json.getJSONObject("result");

        // Failure when the call reported no success or carried no result; when the result has a
        // non-empty messages object, its JSON text becomes the message.
        if (!isSuccess || resultJson == null || resultJson.isEmpty()) {
            JSONObject messages = resultJson == null ? null : resultJson.getJSONObject("messages");
            if (messages != null && !messages.isEmpty()) {
                result.setMessage("请求失败:" + (messages != null && !messages.isEmpty() ? messages.toJSONString() : ""));
            }
            result.setSuccess(false);
            return result;
        }

        JSONObject progressInfoJson = resultJson.getJSONObject("progressInfo");
        // progressInfo must be present once the result is non-empty; status is read as text, so a
        // numeric 200 matches too.
        String status = progressInfoJson.getString("status");

        if ("401".equals(status) || ("402".equals(status) || "403".equals(status))) {
            result.setSuccess(false);
            return result;
        }

        if (!"200".equals(status)) {
            return null;
        }
        result.setSuccess(true);
        String weiboUrl = resultJson.getString("weiboUrl");

        if (weiboUrl != null && !weiboUrl.isEmpty()) {
            result.setWeiboUrl(weiboUrl);
        }
        // The weibo id is the path segment between ".com/" and the next "/". No url, no "/" after
        // the segment or a non-numeric segment leaves the id at 0.
        int sIdx = weiboUrl == null ? 0 : weiboUrl.indexOf(".com/") + 5;
        // When .com/ is missing, indexOf returns -1, so sIdx is 4 and the segment runs from index
        // 4 to the next slash.
        int eIdx = weiboUrl == null ? -1 : weiboUrl.indexOf("/", sIdx);
        String weiboId = eIdx < 0 ? null : weiboUrl.substring(sIdx, eIdx);
        long weiboIdVal = 0L;
        if (weiboId != null){
            try {
                weiboIdVal = Long.parseLong(weiboId);
            } catch (Throwable e){

            }

        }
        result.setWeiboId(weiboIdVal);
        String uid = resultJson.getString("uid");
        if (uid != null && !uid.isEmpty()) {
            result.setUid(uid);
        }
        String screenName = resultJson.getString("screenName");
        if (screenName != null && !screenName.isEmpty()) {
            result.setScreenName(screenName);
        }
        String content = resultJson.getString("content");

        if (content != null && !content.isEmpty()) {
            result.setContent(content);
        }
        // Both spellings of the key are tried, uInfo first; the lowercase one is used only when
        // the first is missing or empty.
        JSONObject uInfo = resultJson.getJSONObject("uInfo");
        if (uInfo == null || uInfo.isEmpty()) {
            uInfo = resultJson.getJSONObject("uinfo");
        }
        if (uInfo != null && !uInfo.isEmpty()) {
            result.setuInfo(uInfo);
        }
        // Same fallback for wInfo and winfo.
        JSONObject wInfo = resultJson.getJSONObject("wInfo");
        if (wInfo == null || wInfo.isEmpty()) {
            wInfo = resultJson.getJSONObject("winfo");
        }
        if (wInfo != null && !wInfo.isEmpty()) {
            result.setwInfo(wInfo);
        }

        JSONObject dataJson = resultJson.getJSONObject("data");
        if (dataJson != null && !dataJson.isEmpty()) {
            result.setData(dataJson);
        }

        // getLong yields null for a missing key, so totalFollows is set only when the response has
        // it.
        Long totalFollows = resultJson.getLong("totalFollows");
        if (totalFollows != null) {
            result.setTotalFollows(totalFollows);
        }

        String simpleReport = resultJson.getString("simpleReport");
        if (simpleReport != null && !simpleReport.isEmpty()) {
            result.setSimpleReport(simpleReport);
        }

        String detailReport = resultJson.getString("detailReport");
        if (detailReport != null && !detailReport.isEmpty()) {
            result.setDetailReport(detailReport);
        }

        // StringUtils.isEmpty covers both null and empty, matching the checks above.
        String pubTime = resultJson.getString("pubTime");
        if (!StringUtils.isEmpty(pubTime)) {
            result.setPubTime(pubTime);
        }
        String createdAt = resultJson.getString("createdAt");
        if (!StringUtils.isEmpty(createdAt)) {
            result.setCreatedAt(createdAt);
        }

        String updatedAt = resultJson.getString("updatedAt");
        if (!StringUtils.isEmpty(updatedAt)) {
            result.setUpdatedAt(updatedAt);
        }

        String graphData = resultJson.getString("graphData");
        if (!StringUtils.isEmpty(graphData)) {
            result.setGraphData(graphData);
        }
        return result;
    }
}
