/*
 * Drives the user-defined topic endpoints (add, list, hot list, edit, subscribe, lookup by id,
 * delete) and checks their effect directly in the database tables. users() makes token-alice,
 * token-bob and token-carol each call getDefineTopic before their ids are read from t_user. Test
 * data is written straight into the tables by topic() and subscribe(), which TopicHotTest also
 * uses. Calls that consume topic or keyword quota are expected to fail with the out-of-quota
 * message unless wrapped in withQuota, which for one call points the CMC user-info URL in
 * t_url_path at a local proxy that adds a quota of 100 to each answer.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.StreamUtils;

import com.sun.net.httpserver.HttpServer;

import standin.AliDataServer;

/** User-defined topics: create, list, edit, subscribe, delete, with the CMC quota check. */
public class TopicTest extends WebAppTestBase {
    /**
     * Key of the CMC user-info row in t_url_path and also the path the local proxy serves, so the
     * rewritten URL keeps that path.
     */
    private static final String USER_INFO = "/interface/get-user-info-by-token";
    /**
     * Set once in users(); token-bob's id is looked up where a test needs it.
     */
    private static long alice;
    private static long carol;

    @BeforeClass
    public static void users() throws Exception {
        // Each token makes one request first; the t_user rows read right after are expected to
        // exist by then.
        for (String token : new String[]{"token-alice", "token-bob", "token-carol"}) {
            postAs(token, "/topic/getDefineTopic", "{}");
        }
        alice = queryCount("SELECT userId FROM t_user WHERE userToken='token-alice'");
        carol = queryCount("SELECT userId FROM t_user WHERE userToken='token-carol'");
    }

    @Test
    public void addTopicNeedsQuotaAndSyncsKeywordsToAli() throws Exception {
        // The second keyword has two spaces; the check below expects it stored as 'h4add two' with
        // one.
        String body = "{\"name\":\"h4-add\",\"keywords\":[\"h4add one\",\"h4add  two\"],\"includeSearch\":1}";
        // Without withQuota the request fails on quota and no topic row is written.
        assertEquals("话题额度使用完了", post("/topic/addTopic", body).getString("msg"));
        assertEquals(0, queryCount("SELECT COUNT(*) FROM t_topic WHERE name='h4-add'"));

        assertEquals("Success", withQuota(() -> post("/topic/addTopic", body)).getString("code"));
        // Finding the id also proves the saved row has type 4, includeSearch 1, subscribable 0 and
        // the caller as uid.
        long id = queryCount("SELECT id FROM t_topic WHERE name='h4-add' AND type=4 AND includeSearch=1 AND subscribable=0 AND uid=" + alice);
        assertEquals(2, queryCount("SELECT COUNT(*) FROM t_topic_keyword tk JOIN t_keyword k ON k.id=tk.keywordId "
                + "WHERE tk.topicId=" + id + " AND k.keyword IN ('h4add one','h4add two')"));
        // The creator is subscribed and one index row exists for the new topic.
        assertEquals(1, queryCount("SELECT COUNT(*) FROM t_user_topic WHERE topicId=" + id + " AND userId=" + alice));
        assertEquals(1, queryCount("SELECT COUNT(*) FROM t_topic_index WHERE topicId=" + id));
        if (!Boolean.getBoolean("standins.external")) {
            // sorted words, on the spider topic of config
            assertTrue(AliDataServer.keywords(28931).containsKey("h4add two"));
        }

        // blank keywords count no quota but leave nothing to save; a missing name fails validation
        assertEquals("参数错误", post("/topic/addTopic", "{\"name\":\"h4-blank\",\"keywords\":[\" \"]}").getString("msg"));
        assertEquals("参数错误", post("/topic/addTopic", "{\"keywords\":[\"h4add one\"]}").getString("msg"));
    }

    @Test
    public void defineTopicListsMarkGroupOwnership() throws Exception {
        // own is alice's and not subscribable; other is carol's, subscribable, and subscribed by
        // token-bob.
        long own = topic(alice, 0, "h4-list-own", "h4list one");
        long other = topic(carol, 1, "h4-list-other", "h4list two");
        subscribe(alice, own);
        subscribe(queryCount("SELECT userId FROM t_user WHERE userToken='token-bob'"), other);

        for (String path : new String[]{"/topic/getDefineTopic", "/dp/topic/getDefineTopic"}) {
            JSONArray list = post(path, "{}").getJSONArray("result");
            // owner 1 marks the caller's own topic; the topic reached through token-bob's
            // subscription comes back with owner 0.
            assertEquals(path, 1, find(list, own).getIntValue("owner"));
            assertEquals(path, "h4list one", find(list, own).getJSONArray("keyWord").getString(0));
            assertEquals(path, 0, find(list, other).getIntValue("owner"));
        }
        // The /index list holds only the caller's own topics, so find returns null for other.
        JSONArray mine = post("/index/getDefineTopic", "{}").getJSONArray("result");
        assertEquals(1, find(mine, own).getIntValue("owner"));
        assertEquals(null, find(mine, other));
    }

    @Test
    public void defineHotTopicsAreOtherGroupsSubscribableTopicsByDocTotal() throws Exception {
        // All four are carol's; closed is not subscribable and subscribed already has token-bob as
        // subscriber.
        long second = topic(carol, 1, "h4-hot-2", "h4hot two");
        long first = topic(carol, 1, "h4-hot-1", "h4hot one");
        long closed = topic(carol, 0, "h4-hot-closed", "h4hot three");
        long subscribed = topic(carol, 1, "h4-hot-subscribed", "h4hot four");
        subscribe(queryCount("SELECT userId FROM t_user WHERE userToken='token-bob'"), subscribed);
        // closed and subscribed get the highest docTotal yet the expected list leaves both out,
        // keeping first (9100004) ahead of second (9100002).
        sql("UPDATE t_topic_index SET docTotal=9100002 WHERE topicId=" + second,
                "UPDATE t_topic_index SET docTotal=9100004 WHERE topicId=" + first,
                "UPDATE t_topic_index SET docTotal=9100009 WHERE topicId=" + closed,
                "UPDATE t_topic_index SET docTotal=9100008 WHERE topicId=" + subscribed);

        // size comes as the string "2" and caps the list at two.
        JSONArray hot = post("/topic/getDefineHotTopic", "{\"size\":\"2\"}").getJSONArray("result");
        assertEquals(2, hot.size());
        assertEquals(first, hot.getJSONObject(0).getLongValue("id"));
        assertEquals(second, hot.getJSONObject(1).getLongValue("id"));
        assertEquals(0, hot.getJSONObject(0).getIntValue("owner"));
    }

    @Test
    public void updateDefineTopicByOwnerGroupWithinQuota() throws Exception {
        long id = topic(alice, 0, "h4-upd", "h4upd one");
        subscribe(alice, id);

        // Renaming alone needs no quota and keeps the single keyword.
        assertEquals("Success", post("/topic/updateDefineTopic", "{\"topicId\":" + id + ",\"name\":\"h4-upd-renamed\"}").getString("code"));
        assertEquals(1, queryCount("SELECT COUNT(*) FROM t_topic WHERE id=" + id + " AND name='h4-upd-renamed'"));
        assertEquals(1, keywordCount(id));

        String more = "{\"topicId\":" + id + ",\"keywords\":[\"h4upd one\",\"h4upd two\"]}";
        // Going from one to two keywords needs quota; the refusal leaves the count at 1.
        assertEquals("话题额度使用完了", post("/topic/updateDefineTopic", more).getString("msg"));
        assertEquals(1, keywordCount(id));
        // a member of the owner's group edits on the owner's quota
        assertEquals("Success", withQuota(() -> postAs("token-bob", "/topic/updateDefineTopic", more)).getString("code"));
        assertEquals(2, keywordCount(id));
        // fewer keywords need no quota
        assertEquals("Success", post("/topic/updateDefineTopic", "{\"topicId\":" + id + ",\"keywords\":[\"h4upd three\"]}").getString("code"));
        // Replacing with one new keyword drops the old one.
        assertEquals(1, queryCount("SELECT COUNT(*) FROM t_topic_keyword tk JOIN t_keyword k ON k.id=tk.keywordId "
                + "WHERE tk.topicId=" + id + " AND k.keyword='h4upd three'"));
        assertEquals(1, keywordCount(id));

        // token-carol is outside the owner's group.
        assertEquals("只有owner能修改", postAs("token-carol", "/topic/updateDefineTopic", "{\"topicId\":" + id + ",\"name\":\"x\"}").getString("msg"));
        // Once sub "1" is accepted the topic counts as invalid, and the next edit is refused.
        assertEquals("Success", post("/topic/updateDefineTopic", "{\"topicId\":" + id + ",\"sub\":\"1\"}").getString("code"));
        assertEquals("无效话题无法修改", post("/topic/updateDefineTopic", "{\"topicId\":" + id + ",\"name\":\"x\"}").getString("msg"));
        // An unknown id is reported missing; a body without topicId is a parameter error.
        assertEquals("不存在的话题", post("/topic/updateDefineTopic", "{\"topicId\":987654321,\"name\":\"x\"}").getString("msg"));
        assertEquals("参数错误", post("/topic/updateDefineTopic", "{\"name\":\"x\"}").getString("msg"));
    }

    @Test
    public void updateWithAnEmptyKeywordListReportsNoQuota() throws Exception {
        long id = topic(alice, 0, "h16-upd", "h16upd one");
        subscribe(alice, id);
        // the quota report service is unreachable here: a request that reports answers cmc_frame_error
        String where = " WHERE `key`='/interface/report-by-token' AND model='cmc'";
        // Prefixing the report URL with a host on port 1 makes any report request fail, yet the
        // update is expected to succeed.
        sql("UPDATE t_url_path SET url=CONCAT('http://127.0.0.1:1/', url)" + where);
        try {
            assertEquals("Success", post("/topic/updateDefineTopic", "{\"topicId\":" + id + ",\"name\":\"h16-upd2\",\"keywords\":[]}").getString("code"));
        } finally {
            // Strips exactly the prefix length again, so the URL is restored even if the assertion
            // throws.
            sql("UPDATE t_url_path SET url=SUBSTRING(url, LENGTH('http://127.0.0.1:1/') + 1)" + where);
        }
        // An empty keyword list leaves the existing keyword in place.
        assertEquals(1, keywordCount(id));
    }

    @Test
    public void subDefineTopicNeedsSubscribableTopicAndQuota() throws Exception {
        // Owned by user 999999, so the caller is not the owner; open is subscribable, closed is
        // not.
        long open = topic(999999L, 1, "h4-sub-open", "h4sub one");
        long closed = topic(999999L, 0, "h4-sub-closed", "h4sub two");
        String body = "{\"topicId\":\"" + open + "\"}";

        assertEquals("话题额度使用完了", post("/topic/subDefineTopic", body).getString("msg"));
        assertEquals(0, queryCount("SELECT COUNT(*) FROM t_user_topic WHERE topicId=" + open));
        assertEquals("Success", withQuota(() -> post("/topic/subDefineTopic", body)).getString("code"));
        // The new subscription ends more than 49 years from now, unlike the one-year rows
        // subscribe() writes.
        assertEquals(1, queryCount("SELECT COUNT(*) FROM t_user_topic WHERE topicId=" + open + " AND subEndTime > NOW() + INTERVAL 49 YEAR"));
        // A second subscription is refused even with quota.
        assertEquals("用户已经关注", withQuota(() -> post("/topic/subDefineTopic", body)).getString("msg"));

        assertEquals("不存在的话题", post("/topic/subDefineTopic", "{\"topicId\":\"" + closed + "\"}").getString("msg"));
        assertEquals("参数错误", post("/topic/subDefineTopic", "{\"topicId\":\"x\"}").getString("msg"));
    }

    @Test
    public void subDefineTopicSubscribesTheCallerAndRenewsAnExpiredRow() throws Exception {
        long open = topic(999999L, 1, "h19-sub-open", "h19sub one");
        long renew = topic(999999L, 1, "h19-sub-renew", "h19sub two");
        // carol already has a row for renew that ended a year ago.
        sql("INSERT INTO t_user_topic(userId, topicId, subBeginTime, subEndTime) VALUES(" + carol + ", " + renew
                + ", NOW() - INTERVAL 2 YEAR, NOW() - INTERVAL 1 YEAR)");

        assertEquals("Success", withQuota(() -> postAs("token-carol", "/topic/subDefineTopic", "{\"topicId\":\"" + open + "\"}")).getString("code"));
        assertEquals(carol, queryCount("SELECT userId FROM t_user_topic WHERE topicId=" + open));
        assertEquals("Success", withQuota(() -> postAs("token-carol", "/topic/subDefineTopic", "{\"topicId\":\"" + renew + "\"}")).getString("code"));
        // The expired row is extended rather than a second row added: one row, ending in the
        // future.
        assertEquals(1, queryCount("SELECT COUNT(*) FROM t_user_topic WHERE topicId=" + renew + " AND userId=" + carol + " AND subEndTime > NOW()"));
        assertEquals(1, queryCount("SELECT COUNT(*) FROM t_user_topic WHERE topicId=" + renew));
    }

    @Test
    public void defineTopicByIdIsShownToOwnerOrWhenSubscribable() throws Exception {
        long own = topic(alice, 0, "h4-byid", "h4byid one", "h4byid two");
        JSONObject mine = post("/topic/getDefineTopicById", "{\"topicId\":\"" + own + "\"}").getJSONObject("result");
        assertEquals("h4-byid", mine.getString("name"));
        assertEquals(1, mine.getIntValue("owner"));
        assertEquals(2, mine.getJSONArray("keyWord").size());

        // carol may not see it while it is not subscribable; once it is, she sees it with owner 0.
        assertEquals("不存在的话题", postAs("token-carol", "/topic/getDefineTopicById", "{\"topicId\":\"" + own + "\"}").getString("msg"));
        sql("UPDATE t_topic SET subscribable=1 WHERE id=" + own);
        assertEquals(0, postAs("token-carol", "/topic/getDefineTopicById", "{\"topicId\":\"" + own + "\"}").getJSONObject("result").getIntValue("owner"));
        assertEquals("参数错误", post("/topic/getDefineTopicById", "{}").getString("msg"));
    }

    @Test
    public void delTopicUnsubscribesTheWholeGroup() throws Exception {
        long id = topic(alice, 0, "h4-del", "h4del one");
        subscribe(alice, id);
        subscribe(queryCount("SELECT userId FROM t_user WHERE userToken='token-bob'"), id);
        String body = "{\"topicId\":\"" + id + "\"}";

        // carol is refused both for a topic subscribed by alice and bob and for one with no
        // subscribers.
        assertEquals("不存在的话题", postAs("token-carol", "/topic/delTopic", body).getString("msg"));
        assertEquals("不存在的话题", postAs("token-carol", "/topic/delTopic", "{\"topicId\":\"" + topic(alice, 0, "h4-del-none", "h4delnone one") + "\"}").getString("msg"));
        assertEquals("参数错误", post("/topic/delTopic", "{\"topicId\":\"abc\"}").getString("msg"));
        // The refusals leave both subscriptions; token-bob, a subscriber, then deletes and every
        // subscription row goes.
        assertEquals(2, queryCount("SELECT COUNT(*) FROM t_user_topic WHERE topicId=" + id));
        assertEquals("Success", postAs("token-bob", "/topic/delTopic", body).getString("code"));
        assertEquals(0, queryCount("SELECT COUNT(*) FROM t_user_topic WHERE topicId=" + id));
    }

    /**
     * Linear search on the id field; null when no entry matches.
     */
    private static JSONObject find(JSONArray list, long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getLongValue("id") == id) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static long keywordCount(long topicId) throws Exception {
        return queryCount("SELECT COUNT(*) FROM t_topic_keyword WHERE topicId=" + topicId);
    }

    /** A user-defined topic with its keywords and index row, as the service stores one. */
    static long topic(long uid, int subscribable, String name, String... keywords) throws Exception {
        // Inserts a type-4 topic with the given subscribable flag and current times, then reads
        // its id back as the largest id with that name, the row just added.
        sql("INSERT INTO t_topic(name, productId, uid, type, subscribable, registerTime, createdAtTime) VALUES('"
                + name + "', 53691, " + uid + ", 4, " + subscribable + ", NOW(), NOW())");
        long id = queryCount("SELECT MAX(id) FROM t_topic WHERE name='" + name + "'");
        for (String keyword : keywords) {
            // Each keyword gets a new t_keyword row, linked through the largest id with that text,
            // which is the row just inserted.
            sql("INSERT INTO t_keyword(keyword) VALUES('" + keyword + "')",
                    "INSERT INTO t_topic_keyword(topicId, keywordId) SELECT " + id + ", MAX(id) FROM t_keyword WHERE keyword='" + keyword + "'");
        }
        // An empty index row goes with every topic; the hot-topic test later sets its docTotal.
        sql("INSERT INTO t_topic_index(topicId) VALUES(" + id + ")");
        return id;
    }

    static void subscribe(long userId, long topicId) throws Exception {
        // The subscription runs from now for one year.
        sql("INSERT INTO t_user_topic(userId, topicId, subBeginTime, subEndTime) VALUES(" + userId + ", " + topicId
                + ", NOW(), NOW() + INTERVAL 1 YEAR)");
    }

    /**
     * Runs the call while the CMC user-info URL points at a local server that adds a topic and keyword
     * quota (service_info) to the CMC stand-in's answer.
     */
    private static <T> T withQuota(Callable<T> body) throws Exception {
        String original;
        // The user is appended with '&', so jdbc.url must already carry a query string; rs.next()
        // expects the row to exist.
        try (Connection c = DriverManager.getConnection(System.getProperty("jdbc.url") + "&user=root&password=");
             ResultSet rs = c.createStatement().executeQuery("SELECT url FROM t_url_path WHERE `key`='" + USER_INFO + "' AND model='cmc'")) {
            rs.next();
            original = rs.getString(1);
        }
        // Port 0 takes a free port, read back when the URL is rewritten.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(USER_INFO, exchange -> {
            JSONObject answer;
            // Forwards the same query string to the original URL and parses its JSON answer.
            try (InputStream in = new URL(original + "?" + exchange.getRequestURI().getRawQuery()).openStream()) {
                answer = JSON.parseObject(StreamUtils.copyToString(in, StandardCharsets.UTF_8));
            }
            JSONObject data = answer.getJSONObject("data");
            // When the answer has no data object, an empty user_info and group_info are supplied
            // with code 10000, giving the quota a place to go.
            if (data == null) {
                data = JSON.parseObject("{\"user_info\":{},\"group_info\":{}}");
                answer.put("data", data);
                answer.put("code", "10000");
            }
            // One quota object, total 100, used 0, rest 100, serves both topic and keyword.
            JSONObject quota = JSON.parseObject("{\"total_qota\":\"100\",\"use_qota\":\"0\",\"rest_qota\":\"100\"}");
            JSONObject service = new JSONObject();
            service.put("topic", quota);
            service.put("keyword", quota);
            data.put("service_info", service);
            byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is the UTF-8 byte count, not the string length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // From here until finally, the service's CMC user-info requests reach this proxy.
        sql("UPDATE t_url_path SET url='http://127.0.0.1:" + server.getAddress().getPort() + USER_INFO
                + "' WHERE `key`='" + USER_INFO + "' AND model='cmc'");
        try {
            return body.call();
        } finally {
            // Restores the original URL and stops the server even when the call throws.
            sql("UPDATE t_url_path SET url='" + original + "' WHERE `key`='" + USER_INFO + "' AND model='cmc'");
            server.stop(0);
        }
    }
}
