/*
 * Checks the predicted-hot-event endpoints under /predict and /index/predictHotEvent against two
 * fixtures set up once for the class: five indexed news docs in two clusters, and nine rows
 * written directly into t_topic_predict. Paging answers come from the table rows, while trends,
 * news lists, detail and emotion splits come from the indexed docs. ID1 is both the first table
 * row's clusterId and the id used in requests that count P1's docs.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Predicted hot events: the stored list (/predict/getHotTopic, /index/predictHotEvent) and their news. */
public class PredictEventTest extends WebAppTestBase {
    private static final long NOW = System.currentTimeMillis();
    private static final String P1 = "h5p 预测一", P2 = "h5p 预测二";
    /**
     * Each id is the absolute String.hashCode of its cluster name; the P1 trend must report this
     * same value.
     */
    private static final int ID1 = Math.abs(P1.hashCode()), ID2 = Math.abs(P2.hashCode());

    /**
     * Same as news(...) with an emotionTendency added (-1, 0 or 1 below); the long factor keeps
     * minute conversion from overflowing int.
     */
    private static JSONObject doc(String id, String cluster, int minutesAgo, int tendency) {
        JSONObject d = news(id, cluster, NOW - minutesAgo * 60000L);
        d.put("emotionTendency", tendency);
        return d;
    }

    @BeforeClass
    public static void fixture() throws Exception {
        // P1 has h5p-1 and h5p-2 negative at 10 and 70 minutes and h5p-3 positive at 130; P2 has
        // two neutral docs at 20 and 40 minutes.
        index(1, doc("h5p-1", P1, 10, -1), doc("h5p-2", P1, 70, -1), doc("h5p-3", P1, 130, 1),
                doc("h5p-4", P2, 20, 0), doc("h5p-5", P2, 40, 0));
        // Builds nine VALUES tuples with commas only between them; row i gets title and cluster
        // "h5p-t"+i, clusterId ID1 for i = 1 and i otherwise, docValue i, hotValue 10,
        // emotionScore 0 and mediaCover 1, e.g. i = 3 gives
        // ('h5p-t3','3','h5p-t3',3,10,0,1,'d',...).
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            rows.append(i > 1 ? "," : "").append("('h5p-t").append(i).append("','").append(i == 1 ? ID1 : i)
                    .append("','h5p-t").append(i).append("',").append(i).append(",10,0,1,'d','2026-01-01 00:00:00')");
        }
        // The DELETE runs first so the table holds exactly these nine rows, which the totalCount
        // and totalPages checks rely on.
        sql("DELETE FROM t_topic_predict", "INSERT INTO t_topic_predict (title, clusterId, cluster, docValue, hotValue, "
                + "emotionScore, mediaCover, description, pubTime) VALUES " + rows);
    }

    @Test
    public void predictedEventsArePagedFromTheStoredList() throws Exception {
        // Page 2 of size 4 holds rows 5 to 8, so pages count from 1.
        JSONObject page = post("/predict/getHotTopic", "{\"page\":2,\"size\":4}").getJSONObject("result");
        assertEquals(Arrays.asList("h5p-t5", "h5p-t6", "h5p-t7", "h5p-t8"), strings(page.getJSONArray("records"), "title"));
        assertEquals(9, page.getIntValue("totalCount"));
        // Nine rows at 4 per page round up to 3 pages.
        assertEquals(3, page.getIntValue("totalPages"));
        page = post("/predict/getHotTopic", "{\"page\":3,\"size\":4}").getJSONObject("result");
        assertEquals(Arrays.asList("h5p-t9"), strings(page.getJSONArray("records"), "title"));
        // Page 0 is rejected.
        assertEquals("参数错误", post("/predict/getHotTopic", "{\"page\":0}").getString("msg"));
        // A page past the end returns no records but still the full count.
        page = post("/predict/getHotTopic", "{\"page\":4,\"size\":4}").getJSONObject("result");
        assertEquals(0, page.getJSONArray("records").size());
        assertEquals(9, page.getIntValue("totalCount"));

        JSONObject home = post("/index/predictHotEvent", "{}").getJSONObject("result");
        // The home list shows 8 rows, so nine rows make 2 pages, and h5p-t1, the row with ID1,
        // comes first.
        assertEquals(8, home.getJSONArray("records").size());
        assertEquals(ID1, home.getJSONArray("records").getJSONObject(0).getIntValue("clusterId"));
        assertEquals(2, home.getIntValue("totalPages"));
    }

    @Test
    public void clusterTrendsCountNewsPerHour() throws Exception {
        JSONObject trend = post("/predict/getHotTopicTrend", "{\"cluster\":\"" + P1 + "\",\"day\":\"1\"}").getJSONObject("result");
        assertEquals(ID1, trend.getIntValue("clusterId"));
        List<Long> docs = new ArrayList<>();
        trend.getJSONArray("doc_value").forEach(p -> docs.add(((JSONObject) p).getLongValue("value")));
        // Empty hours are dropped; P1's docs are 60 minutes apart, so each sits in its own hour
        // and the values left are 1, 1, 1.
        docs.removeIf(v -> v == 0);
        assertEquals(Arrays.asList(1L, 1L, 1L), docs);

        // Looked up by clusterId rather than by name; the answer object holds counts, three of
        // them 1 and summing to the three P1 docs.
        JSONObject hours = post("/predict/getHotTopicTrendByDay", "{\"clusterId\":\"" + ID1 + "\"}").getJSONObject("result");
        assertEquals(3, hours.values().stream().filter(v -> ((Number) v).longValue() == 1).count());
        assertEquals(3, hours.values().stream().mapToLong(v -> ((Number) v).longValue()).sum());
        // clusterId is required.
        assertEquals("参数错误", post("/predict/getHotTopicTrendByDay", "{}").getString("msg"));
    }

    @Test
    public void newsOfPredictedEvents() throws Exception {
        // All five h5p docs match, and size 2 returns the two newest: h5p-1 (10 minutes) then
        // h5p-4 (20 minutes).
        JSONObject page = post("/predict/news", "{\"content\":\"h5p\",\"day\":\"1\",\"size\":2}").getJSONObject("result");
        assertEquals(5, page.getIntValue("totalCount"));
        assertEquals(Arrays.asList("h5p-1", "h5p-4"), strings(page.getJSONArray("records"), "docId"));

        // ID2 yields P2's two docs, 20 then 40 minutes old.
        JSONArray related = post("/predict/relatedNews", "{\"clusterId\":\"" + ID2 + "\"}").getJSONObject("result").getJSONArray("records");
        assertEquals(Arrays.asList("h5p-4", "h5p-5"), strings(related, "docId"));

        JSONObject detail = post("/predict/newsDetail", "{\"docId\":\"h5p-3\"}").getJSONObject("result");
        assertEquals(P1, detail.getString("title"));
        // h5p-3 is the P1 doc given tendency 1, and its title is the cluster name passed to doc.
        assertEquals(1, detail.getIntValue("emotionTendency"));
        // An empty docId is rejected.
        assertEquals("参数错误", post("/predict/newsDetail", "{\"docId\":\"\"}").getString("msg"));
    }

    @Test
    public void emotionTendencyOfACluster() throws Exception {
        JSONArray split = post("/predict/getEmotionTendency", "{\"clusterId\":\"" + ID1 + "\"}").getJSONArray("result");
        // Names come in a fixed order (negative, positive, neutral), and a zero count still
        // appears; P1's two -1 docs, one 1 doc and no 0 doc give 2, 1, 0 as strings.
        assertEquals(Arrays.asList("消极态度", "积极态度", "中立态度"), strings(split, "name"));
        assertEquals(Arrays.asList("2", "1", "0"), strings(split, "value"));
        assertEquals("参数错误", post("/predict/getEmotionTendency", "{}").getString("msg"));
    }
}
