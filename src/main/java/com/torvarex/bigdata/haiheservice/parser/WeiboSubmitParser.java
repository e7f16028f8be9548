/*
 * Turns the response to a weibo analysis submission into an AliWeiboSubmitResult by taking its
 * data object, writing it back to JSON text with fastjson and binding that text with Gson.
 */
package com.torvarex.bigdata.haiheservice.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.bigdata.haiheservice.bean.AliWeiboSubmitResult;
import com.torvarex.bigdata.haiheservice.util.JSONUtils;
import com.torvarex.bigdata.haiheservice.xz.IAliDataParser;
import com.google.gson.Gson;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeiboSubmitParser implements IAliDataParser<AliWeiboSubmitResult> {

    private static Logger logger = LogManager.getLogger(WeiboSubmitParser.class);

    @Override
    public AliWeiboSubmitResult parserData(String data) {
        JSONObject jsonObject = JSONUtils.getJSONObject(data);
        JSONObject dataObject = JSONUtils.getJSONObject("data", jsonObject);
        logger.error("dataObject="+dataObject);
        try {
            Gson gson = new Gson();
            // A missing data object serializes to the text null, which Gson maps to a null result;
            // mismatched fields throw instead, and the catch turns that into null.
            AliWeiboSubmitResult submitResult = gson.fromJson(JSON.toJSONString(dataObject), AliWeiboSubmitResult.class);
            logger.info("submitResult="+submitResult);
            return submitResult;
        } catch (Exception e) {
            logger.error("submit weiboAnalysis failed. url:" + e);
            return null;
        }
    }
}
