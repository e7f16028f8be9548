/*
 * Checks the home-page endpoints under /index against one fixed set of news documents indexed once
 * for the class. Each test posts a JSON body and compares fields of the answer, mostly the order
 * of records, with what the fixture's cluster names, ages and extra fields imply. All documents
 * are timed in minutes before a single NOW, so the minute offsets decide both the hourly buckets
 * and the newest-first order. The h5i prefix on cluster names and nicknames matches the content
 * value that several requests send.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Home page (/index): whole-web statistics, extreme and site news, region topics and news. */
public class IndexPageTest extends WebAppTestBase {
    /**
     * Taken once at class load, so every fixture time is an exact minute offset from the same
     * instant.
     */
    private static final long NOW = System.currentTimeMillis();
    private static final String E1 = "h5i 头条一", E2 = "h5i 头条二", X = "h5i 极端事件";

    /**
     * Builds a news document minutesAgo before NOW and passes kv through as extra key/value pairs;
     * the long factor keeps the product from overflowing int, e.g. 70 minutes gives NOW -
     * 4,200,000 ms.
     */
    private static JSONObject doc(String id, String cluster, int minutesAgo, Object... kv) {
        return news(id, cluster, NOW - minutesAgo * 60000L, kv);
    }

    /**
     * Every region doc has productId 51644 and a cluster of its own ("h5i 区域" + id), so region
     * docs never share a cluster; crawlerKeywords holds the district name and tbNickname the
     * source name.
     */
    private static JSONObject region(String id, int minutesAgo, int monitorTopicId, String city, String nickname) {
        return doc(id, "h5i 区域" + id, minutesAgo, "productId", 51644, "monitorTopicId", monitorTopicId,
                "crawlerKeywords", city, "tbNickname", nickname);
    }

    @BeforeClass
    public static void fixture() throws Exception {
        JSONObject[] docs = {
            doc("h5i-1", E1, 10, "tbNickname", "h5i甲"),
            doc("h5i-2", E1, 70, "tbNickname", "h5i乙", "source", "Weibo"),
            doc("h5i-3", E1, 130, "tbNickname", "h5i甲"),
            doc("h5i-4", E2, 20, "tbNickname", "h5i丙"),
            doc("h5i-5", E2, 40, "tbNickname", "h5i丙", "parentSource", "微博"),
            doc("h5i-6", E2, 50, "tbNickname", "h5i丙"),
            doc("h5i-x1", X, 15, "emotionScore", -100, "emotionTendency", -1),
            doc("h5i-x2", X, 25, "emotionScore", -100, "emotionTendency", -1),
            doc("h5i-s1", "h5i 站点一", 5, "sourceId", 955601),
            doc("h5i-s2", "h5i 站点二", 3, "sourceId", 955602),
            doc("h5i-s3", "h5i 站点三", 1, "sourceId", 955601, "productId", 51644),
            region("h5i-r1", 12, 120000, "和平区", "h5i津云"),
            region("h5i-r2", 22, 120000, "河东区", "h5i北方网"),
            region("h5i-r3", 32, 120000, "和平区", "h5i津云"),
            region("h5i-r4", 14, 130000, "石家庄市", "h5i长城网"),
        };
        // The same array goes under both 1 and 2 before any test runs, and no test changes it, so
        // the tests may run in any order.
        index(1, docs);
        index(2, docs);
    }

    @Test
    public void eventStatisticsGroupWholeWebClustersHourly() throws Exception {
        // With content h5i only this fixture's clusters come back; every fixture doc is at most
        // 130 minutes old.
        JSONArray stats = post("/index/getEventStatistics", "{\"content\":\"h5i\",\"day\":\"1\"}").getJSONArray("result");
        // E2 has three docs, but one is a weibo repost and is left out; ties go by name
        assertEquals(Arrays.asList(E1, E2, X), strings(stats, "cluster"));
        // E1 keeps all three docs, including h5i-2 whose source is Weibo, so that field alone does
        // not drop a doc.
        assertEquals(3, stats.getJSONObject(0).getIntValue("doc_count"));
        assertEquals(2, stats.getJSONObject(1).getIntValue("doc_count"));
        // E1's docs are 10, 70 and 130 minutes old, 60 minutes apart, so each lands in a different
        // hour and exactly three points equal 1.
        long hours = stats.getJSONObject(0).getJSONArray("doc_value").stream().filter(p -> ((JSONObject) p).getLongValue("value") == 1).count();
        assertEquals(3, hours);
    }

    @Test
    public void extremeNewsListsClustersByMeanEmotion() throws Exception {
        JSONArray records = post("/index/extremeNews", "{}").getJSONObject("result").getJSONArray("records");
        // Other clusters may also be listed, so X is found by title rather than by position.
        int at = strings(records, "title").indexOf(X);
        assertTrue(at >= 0);
        // Both X docs score -100, so their mean is -100, and similarity matches the cluster's two
        // docs.
        assertEquals(-100, records.getJSONObject(at).getIntValue("emotionScore"));
        assertEquals(2, records.getJSONObject(at).getIntValue("similarity"));
    }

    @Test
    public void directSiteNewsKeepsTheSitesOfTheMainProduct() throws Exception {
        // s2 (3 minutes old) comes before s1 (5 minutes), newest first; s3 is newer still and on
        // site 955601 but carries productId 51644 and is not returned.
        JSONObject page = post("/index/directSiteNews", "{\"sourceIds\":[\"955601\",\"955602\"],\"day\":\"1\"}").getJSONObject("result");
        assertEquals(Arrays.asList("h5i-s2", "h5i-s1"), strings(page.getJSONArray("records"), "docId"));
        // size 1 cuts the page to one record while totalCount still reports both matches.
        page = post("/index/directSiteNews", "{\"sourceIds\":[\"955601\",\"955602\"],\"day\":\"1\",\"size\":1}").getJSONObject("result");
        assertEquals(2, page.getIntValue("totalCount"));
        assertEquals(1, page.getJSONArray("records").size());
        // A request with day 5 and no sourceIds is rejected with the parameter-error message.
        assertEquals("参数错误", post("/index/directSiteNews", "{\"day\":\"5\"}").getString("msg"));
    }

    @Test
    public void userRegionTopicJoinsProvinceCountsWithCityKeywords() throws Exception {
        JSONArray provinces = post("/index/userRegionTopic", "{}").getJSONArray("result");
        Map<String, HashSet<String>> cities = new HashMap<>();
        cities.put("天津", new HashSet<>(Arrays.asList("和平区", "河东区")));
        cities.put("河北", new HashSet<>(Arrays.asList("石家庄市", "唐山市")));
        // Exactly these two provinces come back, compared as sets so their order is free.
        assertEquals(cities.keySet(), new HashSet<>(strings(provinces, "provinceName")));
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            // cityNames include 唐山市, which no fixture doc mentions, so this list is not built from
            // the indexed docs alone.
            assertEquals(cities.get(p.getString("provinceName")), new HashSet<>(p.getJSONArray("cityNames").toJavaList(String.class)));
            // 天津 has three region docs and 河北 one, and each province's sentimentValue must be
            // above zero.
            assertTrue(p.getLongValue("sentimentValue") > 0);
        }
    }

    @Test
    public void regionNewsAndSourcesFollowProvinceAndCity() throws Exception {
        // crawlerKey 和平区 keeps r1 (12 minutes) and r3 (32 minutes), newest first; r2 is in 河东区.
        JSONArray news = post("/index/regionNews", "{\"topic\":\"天津\",\"crawlerKey\":\"和平区\",\"content\":\"h5i\"}").getJSONObject("result").getJSONArray("records");
        assertEquals(Arrays.asList("h5i-r1", "h5i-r3"), strings(news, "docId"));
        // The record's city carries the doc's crawlerKeywords value.
        assertEquals("和平区", news.getJSONObject(0).getString("city"));
        news = post("/index/regionNews", "{\"topic\":\"天津\",\"content\":\"h5i\"}").getJSONObject("result").getJSONArray("records");
        // Without crawlerKey all three 天津 docs come back, while r4, tagged 130000, stays out.
        assertEquals(Arrays.asList("h5i-r1", "h5i-r2", "h5i-r3"), strings(news, "docId"));
        // an unknown province drops the region filter
        news = post("/index/regionNews", "{\"topic\":\"火星\",\"content\":\"h5i\"}").getJSONObject("result").getJSONArray("records");
        // The five docs with productId 51644 come back newest first (s3 at 1 minute, then r1, r4,
        // r2, r3 at 12, 14, 22 and 32), and the other h5i docs do not.
        assertEquals(Arrays.asList("h5i-s3", "h5i-r1", "h5i-r4", "h5i-r2", "h5i-r3"), strings(news, "docId"));
        // emotionTendency 9 is rejected.
        assertEquals("参数错误", post("/index/regionNews", "{\"emotionTendency\":\"9\"}").getString("msg"));

        JSONArray sources = post("/index/getSenSourceFacet", "{\"topic\":\"天津\",\"content\":\"h5i\"}").getJSONArray("result");
        // h5i津云 is on r1 and r3, h5i北方网 only on r2, so the counts are 2 then 1, highest first, and
        // the values arrive as strings.
        assertEquals(Arrays.asList("h5i津云", "h5i北方网"), strings(sources, "name"));
        assertEquals(Arrays.asList("2", "1"), strings(sources, "value"));
        // crawlerKey 河东区 leaves only r2's source.
        sources = post("/index/getSenSourceFacet", "{\"topic\":\"天津\",\"crawlerKey\":\"河东区\",\"content\":\"h5i\"}").getJSONArray("result");
        assertEquals(Arrays.asList("h5i北方网"), strings(sources, "name"));
    }
}
