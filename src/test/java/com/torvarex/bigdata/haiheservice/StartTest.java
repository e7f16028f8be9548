/*
 * Checks behaviour of the running web app that applies across endpoints, sent over plain HTTP: the
 * status and health endpoints, sign-in by token, by unknown token and by cookie, newest-first
 * ordering on /index/news.do, and the messages for a malformed body and a wrong HTTP method. Most
 * requests go through the base class's post, postAs and call helpers, and one test opens an
 * HttpURLConnection itself to send a Cookie header. The health test stops Elasticsearch through
 * StandIns and restarts it before it returns, because later tests use the same node.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Assume;
import org.junit.Test;

import standin.StandIns;

public class StartTest extends WebAppTestBase {

    @Test
    public void statusChecksFollowDatabaseAndNode() throws Exception {
        post("/topic/getDefineTopic", "{}");
        call("POST", "/topic/getDefineTopic?access_token=token-bob", "application/json", "{}");
        // A GET with the token in the query string and no body.
        JSONObject status = JSON.parseObject(call("GET", "/check/getStatus?access_token=token-bob", "application/json", null));
        assertEquals("Success", status.getString("code"));

        String health = call("GET", "/Health/CheckStatus", "application/json", "{}");
        // The health answer is a JSON object keyed by status code, and the text under "200" ends
        // with a space.
        assertEquals("system is running normally ", JSON.parseObject(health).getString("200"));
        // With no content type the body still holds the same text, so only containment is checked.
        String bare = call("GET", "/Health/CheckStatus", null, null);
        assertTrue(bare, bare.contains("system is running normally"));

        // The rest runs only when the boolean system property standins.external is not true;
        // otherwise JUnit reports the test as skipped, not failed.
        Assume.assumeFalse(Boolean.getBoolean("standins.external"));
        StandIns.stopEs();
        try {
            // With Elasticsearch stopped, the health answer moves its message to a "500" key.
            assertEquals("Elasticsearch has error", JSON.parseObject(call("GET", "/Health/CheckStatus", "application/json", "{}")).getString("500"));
        } finally {
            // Runs even if the assertion fails: it restarts the node, then polls for up to 60
            // seconds until the health answer contains 200 again, so later tests find it running.
            StandIns.startEs();
            for (int i = 0; i < 60 && !call("GET", "/Health/CheckStatus", "application/json", "{}").contains("200"); i++) {
                Thread.sleep(1000);
            }
        }
    }

    @Test
    public void signInByTokenOrCookie() throws Exception {
        JSONObject ok = postAs("token-carol", "/topic/getDefineTopic", "{}");
        assertEquals("Success", ok.getString("code"));
        // After the call, exactly one t_user row ties token-carol to login name carol.
        assertEquals("1", String.valueOf(queryCount("select count(*) from t_user where userToken='token-carol' and loginName='carol'")));

        JSONObject bad = postAs("nobody", "/topic/getDefineTopic", "{}");
        // An unknown token gets the invalid-token message inside a normal JSON answer.
        assertEquals("token无效", bad.getString("msg"));
        // This path with a text/plain body answers the bare string params_error instead of a JSON
        // object.
        assertEquals("params_error", call("POST", "/dp/catSite/news", "text/plain", "{}"));

        // Opened directly because this request signs in with login cookies carrying token-bob
        // instead of an access_token parameter.
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/topic/getDefineTopic").openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Cookie", "login_torvarex_id=token-bob; login_torvarex_tid=1");
        assertEquals("Success", JSON.parseObject(new String(org.springframework.util.StreamUtils.copyToByteArray(con.getInputStream()), "UTF-8")).getString("code"));
    }

    @Test
    public void indexNewsForwardsToNewestDocuments() throws Exception {
        long now = System.currentTimeMillis();
        // Both docs go only to target 2, one minute and one second old.
        index(2, news("start-1", "start older", now - 60000), news("start-2", "start newer", now - 1000));
        JSONArray records = post("/index/news.do", "{}").getJSONObject("result").getJSONArray("records");
        // The newer doc must come first and the older one second.
        assertEquals("start newer", records.getJSONObject(0).getString("title"));
        assertEquals("start older", records.getJSONObject(1).getString("title"));
    }

    @Test
    public void requestErrorsAnswerTheirMessages() throws Exception {
        // A title sent as an object instead of a string gets the parameter-error message.
        JSONObject malformed = post("/alarm/saveWatchInfo", "{\"title\":{}}");
        assertEquals("参数错误", malformed.getString("msg"));
        // A GET to addTopic gets the unsupported-method message.
        JSONObject method = JSON.parseObject(call("GET", "/topic/addTopic?access_token=" + TOKEN, "application/json", null));
        assertEquals("请求方式不支持", method.getString("msg"));
    }
}
