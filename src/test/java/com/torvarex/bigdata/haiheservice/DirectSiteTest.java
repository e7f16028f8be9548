/*
 * Sets up three users by token, their subscribed sites in t_user_crawler and five news documents,
 * then checks the /directSite and /dp/directSite endpoints: site lists, shared columns, news,
 * trends, emotion, statistics, export and the big-screen config. The assertions treat alice and
 * bob as one group whose sites and columns are shared, and carol as outside it. Plain post answers
 * for alice, as the asserted own site ids show, and postAs switches the token. Tests that compute
 * time buckets use the single NOW that also dated the fixtures.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Subscribed sites (/directSite) and their big screen (/dp/directSite). */
public class DirectSiteTest extends WebAppTestBase {
    private static final long HOUR = 3600_000L;
    /**
     * Fixed once so that fixture publish times and the bucket keys computed by startOf refer to
     * the same instant.
     */
    private static final long NOW = System.currentTimeMillis();
    private static long alice;
    private static long bob;

    @BeforeClass
    public static void fixtures() throws Exception {
        // userId calls an endpoint with the token before it reads the userId from t_user.
        alice = userId("token-alice");
        bob = userId("token-bob");
        long carol = userId("token-carol");
        // Clears the test source range and alice's 7266 row, and alice's and bob's screen configs,
        // before inserting. Type 1 sites: alice 7266, 880101, 880102; bob 880104; carol 880106.
        // 880101 is stored with spaces around its name, which the screen tests read back.
        sql("delete from t_user_crawler where sourceId between 880100 and 880199 or (sourceId=7266 and userId=" + alice + ")",
                "delete from t_user_crawler_config where userId in (" + alice + "," + bob + ")",
                "insert into t_user_crawler(userId,sourceId,sourceType,comment,total,todayTotal) values"
                        + "(" + alice + ",7266,1,'凤凰网',10,1),(" + alice + ",880101,1,' 站点A ',5,2),"
                        + "(" + alice + ",880102,1,'站点B',7,3),(" + alice + ",880103,2,'微博C',1,0),"
                        + "(" + bob + ",880104,1,'站点D',2,2),(" + bob + ",880105,3,'微信E',3,1),"
                        + "(" + carol + ",880106,1,'站点F',4,4)");
        // 880101 carries dsite-1 (2h, tendency -1), dsite-2 (1h, +1) and dsite-4 (72h, -1);
        // dsite-3 is on bob's 880104 and dsite-5 on carol's 880106. dsite-1 and dsite-2 share
        // cluster 88011001.
        JSONObject[] docs = {
                doc("dsite-1", NOW - 2 * HOUR, 880101, -1, 88011001),
                doc("dsite-2", NOW - HOUR, 880101, 1, 88011001),
                doc("dsite-3", NOW - HOUR / 2, 880104, 0, 88011002),
                doc("dsite-4", NOW - 72 * HOUR, 880101, -1, 88011003),
                doc("dsite-5", NOW - HOUR, 880106, 0, 88011004)};
        index(1, docs);
        index(2, docs);
    }

    private static JSONObject doc(String id, long pubTime, int sourceId, int tendency, long clusterId) {
        JSONObject doc = news(id, "dsite news " + id, pubTime);
        doc.put("sourceId", sourceId);
        doc.put("emotionTendency", tendency);
        doc.put("clusterId", clusterId);
        return doc;
    }

    private static long userId(String token) throws Exception {
        call("POST", "/directSite/getSites?access_token=" + token, "application/json", "{}");
        // queryCount returns the first column of the query as a long, here the userId.
        return queryCount("select userId from t_user where userToken='" + token + "'");
    }

    /** docIds of this class's documents in a page of news, in answer order. */
    private static List<String> ids(JSONObject answer) {
        List<String> ids = new ArrayList<>();
        for (Object o : answer.getJSONObject("result").getJSONArray("records")) {
            String id = ((JSONObject) o).getString("docId");
            if (id.startsWith("dsite-")) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static Map<String, Long> facets(JSONArray result) {
        Map<String, Long> map = new HashMap<>();
        for (Object o : result) {
            map.put(((JSONObject) o).getString("name"), ((JSONObject) o).getLong("value"));
        }
        return map;
    }

    /**
     * Maps each column's id string to its name; the saved column is looked up by the id read from
     * the database.
     */
    private static Map<String, String> facetNames(JSONArray columns) {
        Map<String, String> map = new HashMap<>();
        for (Object o : columns) {
            map.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("name"));
        }
        return map;
    }

    private static List<Integer> sourceIds(JSONArray sites) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : sites) {
            ids.add(((JSONObject) o).getInteger("sourceId"));
        }
        return ids;
    }

    /**
     * Truncates to the start of the hour, and also to midnight when field is Calendar.DATE; any
     * other field gives the hour start. In the JVM's default time zone 14:37:12.345 becomes
     * 14:00:00.000, or 00:00:00.000 for DATE. The facet answers are keyed by these millis as
     * strings.
     */
    private static long startOf(long millis, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        if (field == Calendar.DATE) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        return c.getTimeInMillis();
    }

    @Test
    public void sitesAreOwnWithoutDefaultsOrGroupWidePerCategory() throws Exception {
        JSONArray own = post("/directSite/getSites", "{}").getJSONArray("result");
        List<Integer> ownIds = sourceIds(own);
        assertTrue(ownIds.containsAll(java.util.Arrays.asList(880101, 880102, 880103)));
        // 7266 is alice's row in t_user_crawler, yet getSites must not list it.
        assertFalse(ownIds.contains(7266));
        assertFalse(ownIds.contains(880104));
        JSONObject siteB = own.getJSONObject(ownIds.indexOf(880102));
        assertEquals("站点B", siteB.getString("name"));
        assertEquals(7, siteB.getIntValue("total"));
        assertEquals(3, siteB.getIntValue("todayTotal"));

        // catId 1 lists the group's type 1 sites, including alice's 7266, but not her type 2 site
        // 880103 or carol's 880106.
        List<Integer> web = sourceIds(post("/directSite/getSitesByCatId", "{\"catId\":\"1\"}").getJSONArray("result"));
        assertTrue(web.containsAll(java.util.Arrays.asList(7266, 880101, 880102, 880104)));
        assertFalse(web.contains(880103));
        assertFalse(web.contains(880106));
        assertEquals("参数错误", post("/directSite/getSitesByCatId", "{\"catId\":\"x\"}").getString("msg"));
    }

    @Test
    public void columnsAreSharedWithinTheGroupOnly() throws Exception {
        assertEquals("Success", post("/directSite/saveColumn", "{\"catId\":\"1\",\"column\":\"dsite-col\",\"sourceIds\":\"880101,880104\"}").getString("code"));
        assertEquals("参数错误", post("/directSite/saveColumn", "{\"catId\":\"1\",\"column\":\"dsite-col\"}").getString("msg"));
        // max(id) picks the newest row named dsite-col in case earlier runs left older ones.
        String id = String.valueOf(queryCount("select max(id) from t_user_crawler_custom_config where columnName='dsite-col'"));

        // Bob sees alice's column; the first entry is the "全部" column ahead of the saved ones.
        JSONArray columns = postAs("token-bob", "/directSite/getColumnsByCatId", "{\"catId\":\"1\"}").getJSONArray("result");
        assertEquals("全部", columns.getJSONObject(0).getString("name"));
        assertEquals("dsite-col", facetNames(columns).get(id));
        assertEquals("[880101, 880104]", sourceIds(postAs("token-bob", "/directSite/getSitesByCatId", "{\"catId\":\"1\",\"column\":\"dsite-col\"}").getJSONArray("result")).toString());

        // Carol is outside the group, so both update and delete are refused for this id.
        // updateColumn takes the id under "cloumnId" and deleteColumn under "columnId".
        String other = "{\"column\":\"x\",\"sourceIds\":\"880106\",\"cloumnId\":\"" + id + "\"}";
        assertEquals("分组对应的栏目不存在", postAs("token-carol", "/directSite/updateColumn", other).getString("msg"));
        assertEquals("分组对应的栏目不存在", postAs("token-carol", "/directSite/deleteColumn", "{\"columnId\":\"" + id + "\"}").getString("msg"));
        assertEquals("参数错误", post("/directSite/updateColumn", "{\"column\":\"x\",\"sourceIds\":\"1\"}").getString("msg"));

        String update = "{\"column\":\"dsite-col2\",\"sourceIds\":\"880102\",\"cloumnId\":\"" + id + "\"}";
        // Bob may change alice's column; alice then finds it under its new name with the new site
        // list.
        assertEquals("Success", postAs("token-bob", "/directSite/updateColumn", update).getString("code"));
        assertEquals("[880102]", sourceIds(post("/directSite/getSitesByCatId", "{\"catId\":\"1\",\"column\":\"dsite-col2\"}").getJSONArray("result")).toString());

        assertEquals("Success", post("/directSite/deleteColumn", "{\"columnId\":\"" + id + "\"}").getString("code"));
        assertFalse(post("/directSite/getColumnsByCatId", "{\"catId\":\"1\"}").toJSONString().contains("dsite-col"));
    }

    @Test
    public void newsOfGroupSitesClusterAndDetail() throws Exception {
        // Newest first over the group's type 1 sites: dsite-3 (30m), -2 (1h), -1 (2h), -4 (72h).
        // dsite-5 is absent because 880106 is carol's.
        assertEquals("[dsite-3, dsite-2, dsite-1, dsite-4]", ids(post("/directSite/news", "{\"catId\":\"1\",\"size\":50}")).toString());
        assertEquals("[dsite-3]", ids(post("/directSite/news", "{\"sourceIds\":[\"880104\"]}")).toString());
        // One site outside the group fails the whole request, even though 880101 is allowed.
        assertEquals("账户订阅站点不足", post("/directSite/news", "{\"sourceIds\":[\"880101\",\"880106\"]}").getString("msg"));

        // With size 1 the page holds only the newest member, dsite-2, while totalCount still
        // counts both.
        JSONObject related = post("/directSite/relatedNews", "{\"clusterId\":\"88011001\",\"size\":1}").getJSONObject("result");
        assertEquals(2, related.getIntValue("totalCount"));
        assertEquals("dsite-2", related.getJSONArray("records").getJSONObject(0).getString("docId"));

        JSONObject detail = post("/directSite/newsDetail", "{\"docId\":\"dsite-3\"}").getJSONObject("result");
        assertEquals("dsite news dsite-3", detail.getString("title"));
        // The expected src is "site-" followed by the docId.
        assertEquals("site-dsite-3", detail.getString("src"));
        assertEquals("参数错误", post("/directSite/newsDetail", "{}").getString("msg"));
        // An unknown docId gives a different message from a missing one.
        assertEquals("获取数据失败", post("/directSite/newsDetail", "{\"docId\":\"dsite-none\"}").getString("msg"));
    }

    @Test
    public void trendsAndEmotionOfOneSubscribedSite() throws Exception {
        // dsite-2 lies alone in the hour bucket starting at startOf(NOW - HOUR); dsite-1, one hour
        // older, always falls in another bucket. The sum is 2 because dsite-4, at 72 hours, is
        // outside the day.
        JSONObject day = post("/directSite/getDayFacetBySite", "{\"sourceId\":\"880101\"}").getJSONObject("result");
        assertEquals(1L, (long) day.getLong(String.valueOf(startOf(NOW - HOUR, Calendar.HOUR))));
        assertEquals(2L, day.values().stream().mapToLong(v -> ((Number) v).longValue()).sum());

        JSONObject week = post("/directSite/getWeekFacetBySite", "{\"sourceId\":\"880101\"}").getJSONObject("result");
        // The week facet is keyed by midnight and also counts dsite-4, which is alone on its day,
        // giving 3 in total.
        assertEquals(1L, (long) week.getLong(String.valueOf(startOf(NOW - 72 * HOUR, Calendar.DATE))));
        assertEquals(3L, week.values().stream().mapToLong(v -> ((Number) v).longValue()).sum());

        // Tendencies on 880101 are -1, +1 and -1, so the negative bucket holds 2 and the positive
        // 1, and the neutral bucket is still reported with 0.
        Map<String, Long> emotion = facets(post("/directSite/getEmotionTendency", "{\"sourceId\":\"880101\"}").getJSONArray("result"));
        assertEquals(2L, (long) emotion.get("消极态度"));
        assertEquals(1L, (long) emotion.get("积极态度"));
        assertEquals(0L, (long) emotion.get("中立态度"));

        assertEquals("账户订阅站点不足", post("/directSite/getEmotionTendency", "{\"sourceId\":\"880106\"}").getString("msg"));
        assertEquals("参数错误", post("/directSite/getDayFacetBySite", "{}").getString("msg"));
    }

    @Test
    public void statisticAndExportCountGroupSites() throws Exception {
        // 880101 holds 3 documents and 880104 holds 1, giving 4.
        assertEquals(4, post("/directSite/statistic", "{\"sourceIds\":[\"880101\",\"880104\"]}").getJSONObject("result").getIntValue("newsValue"));
        // Without sourceIds the count is 0 rather than an error.
        assertEquals(0, post("/directSite/statistic", "{}").getJSONObject("result").getIntValue("newsValue"));
        assertEquals("账户订阅站点不足", post("/directSite/statistic", "{\"sourceIds\":[\"880106\"]}").getString("msg"));

        JSONArray export = post("/directSite/export", "{\"sourceIds\":[\"880101\"]}").getJSONArray("result");
        // Newest first: dsite-2, dsite-1, dsite-4.
        assertEquals(3, export.size());
        assertEquals("dsite news dsite-2", export.getJSONObject(0).getString("title"));
        assertEquals("dsite news dsite-4", export.getJSONObject(2).getString("title"));
        assertEquals("[dsite news dsite-3]", strings(post("/directSite/export", "{\"sourceIds\":[\"880104\"]}").getJSONArray("result"), "title").toString());
        assertEquals("账户订阅站点不足", post("/directSite/export", "{\"sourceIds\":[\"880106\"]}").getString("msg"));
    }

    @Test
    public void screenConfigDrivesStatusCountsAndKeySites() throws Exception {
        // The fixtures deleted alice's config, so before her save getCatCount has no result and
        // every visibility reads ON.
        assertNull(post("/dp/directSite/getCatCount", "{}").get("result"));
        JSONObject status = post("/dp/directSite/getCatStatus", "{}").getJSONObject("result");
        assertEquals("ON/ON/ON", status.getString("wangzhanVisible") + "/" + status.getString("weiboVisible") + "/" + status.getString("weixinVisible"));

        String aliceConf = "{\"wangzhanVisible\":\"ON\",\"weiboVisible\":\"OFF\",\"weixinVisible\":\"ON\",\"wangzhanSourcesIds\":\"880101,880104\",\"weiboSourcesIds\":\"\",\"weixinSourcesIds\":\"\"}";
        // Alice turns weibo OFF; bob's later save with everything ON leaves alice's status
        // unchanged, as the getCatStatus check after it shows. A visibility other than ON/OFF, or
        // ids separated by a space, is rejected.
        assertEquals("Success", post("/dp/directSite/saveSiteConfig", aliceConf).getString("code"));
        assertEquals("Success", postAs("token-bob", "/dp/directSite/saveSiteConfig", aliceConf.replace("OFF", "ON").replace("880101,880104", "880102")).getString("code"));
        assertEquals("参数错误", post("/dp/directSite/saveSiteConfig", aliceConf.replace("OFF", "MAYBE")).getString("msg"));
        assertEquals("参数错误", post("/dp/directSite/saveSiteConfig", aliceConf.replace("880101,880104", "880101 880104")).getString("msg"));
        assertEquals("OFF", post("/dp/directSite/getCatStatus", "{}").getJSONObject("result").getString("weiboVisible"));

        // Counts per sourceType match distinct group sites in t_user_crawler; key 2 is missing
        // while alice's saved config has weiboVisible OFF.
        Map<String, Long> counts = facets(post("/dp/directSite/getCatCount", "{}").getJSONArray("result"));
        String group = " from t_user_crawler where userId in (" + alice + "," + bob + ") and sourceType=";
        assertEquals(queryCount("select count(distinct sourceId)" + group + "1"), (long) counts.get("1"));
        assertEquals(queryCount("select count(distinct sourceId)" + group + "3"), (long) counts.get("3"));
        assertFalse(counts.containsKey("2"));

        // With split true, keySourceIds lists alice's saved wangzhan ids in saved order, with the
        // names as stored, spaces included. allSourceIds then omits those ids and 880102, which
        // does appear when split is false.
        JSONObject split = post("/dp/directSite/getSitesByCatId", "{\"catId\":\"1\",\"split\":\"true\"}").getJSONObject("result");
        JSONArray keys = split.getJSONArray("keySourceIds");
        assertEquals("[880101, 880104]", sourceIds(keys).toString());
        assertEquals(" 站点A |站点D", keys.getJSONObject(0).getString("name") + "|" + keys.getJSONObject(1).getString("name"));
        List<Integer> rest = sourceIds(split.getJSONArray("allSourceIds"));
        assertTrue(rest.contains(7266));
        assertFalse(rest.contains(880101) || rest.contains(880104) || rest.contains(880102));
        assertTrue(sourceIds(post("/dp/directSite/getSitesByCatId", "{\"catId\":\"1\",\"split\":\"false\"}")
                .getJSONObject("result").getJSONArray("allSourceIds")).contains(880102));
        assertEquals("参数错误", post("/dp/directSite/getSitesByCatId", "{}").getString("msg"));
    }

    @Test
    public void screenKeySitesSkipEmptyIdsOfASavedList() throws Exception {
        // The empty items in ",,880106" are skipped, leaving the one id as carol's only key site.
        String conf = "{\"wangzhanVisible\":\"ON\",\"weiboVisible\":\"ON\",\"weixinVisible\":\"ON\",\"wangzhanSourcesIds\":\",,880106\",\"weiboSourcesIds\":\"\",\"weixinSourcesIds\":\"\"}";
        assertEquals("Success", postAs("token-carol", "/dp/directSite/saveSiteConfig", conf).getString("code"));
        JSONObject split = postAs("token-carol", "/dp/directSite/getSitesByCatId", "{\"catId\":\"1\",\"split\":\"true\"}").getJSONObject("result");
        assertEquals("[880106]", sourceIds(split.getJSONArray("keySourceIds")).toString());
    }

    @Test
    public void screenNewsSourcesAndDetail() throws Exception {
        assertEquals("[dsite-3, dsite-2, dsite-1, dsite-4]", ids(post("/dp/directSite/news", "{\"catId\":\"1\",\"size\":40}")).toString());
        assertEquals("[dsite-3]", ids(post("/dp/directSite/news", "{\"sourceIds\":[\"880104\"],\"size\":40}")).toString());
        assertEquals("账户订阅站点不足", post("/dp/directSite/news", "{\"sourceIds\":[\"880106\"]}").getString("msg"));

        JSONArray names = post("/dp/directSite/getSenSourceFacet", "{\"catId\":\"1\"}").getJSONArray("result");
        // Here 880101's name comes back without the spaces it is stored with.
        assertTrue(names.contains("站点A") && names.contains("站点B"));
        assertFalse(names.contains("站点D"));
        assertEquals("参数错误", post("/dp/directSite/getSenSourceFacet", "{}").getString("msg"));

        assertEquals("dsite news dsite-1", post("/dp/directSite/newsDetail", "{\"docId\":\"dsite-1\"}").getJSONObject("result").getString("title"));
        // An empty docId is treated like a missing one.
        assertEquals("参数错误", post("/dp/directSite/newsDetail", "{\"docId\":\"\"}").getString("msg"));
    }
}
