/*
 * Indexes one fixture set of news documents and checks the whole-web endpoints under /global and
 * /dp/global: hot topics, trends, statistics, news pages, export, facets and hot words. It also
 * scores topics through /calc/calcTopicHotValue and drives the /es/basic site search and
 * subscription calls. Each doc is dated in minutes before NOW, so the hourly buckets, page orders
 * and formula values below follow from those offsets. A cluster string doubles as the document
 * title.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Whole-web hot news (/global, /dp/global), topic heat by formula and the crawler-site calls. */
public class GlobalHotTest extends WebAppTestBase {
    private static final long NOW = System.currentTimeMillis();
    /**
     * Cluster strings; the answers report a cluster's id as Math.abs of its hashCode.
     */
    private static final String A = "h5g 甲事件", B = "h5g 乙事件";

    private static JSONObject doc(String id, String cluster, int minutesAgo, Object... kv) {
        // The cluster string becomes the title passed to news, and kv adds further fields.
        return news(id, cluster, NOW - minutesAgo * 60000L, kv);
    }

    @BeforeClass
    public static void fixture() throws Exception {
        // Cluster A counts h5g-1, -2 and -3, while the repost h5g-6 and the excluded-topic h5g-7
        // drop out of its hot-topic count. Cluster B is h5g-4 and h5g-5.
        JSONObject[] docs = {
            doc("h5g-1", A, 10, "tbNickname", "h5g新华", "sourceId", 955501, "emotionScore", -40, "emotionTendency", -1,
                    "summaryKeywordList", new String[]{"h5g词甲", "h5g词共"}),
            doc("h5g-2", A, 70, "tbNickname", "h5g人民", "sourceId", 955502, "source", "Weibo", "emotionScore", -20,
                    "emotionTendency", -1, "summaryKeywordList", new String[]{"h5g词甲", "h5g词共"}),
            doc("h5g-3", A, 130, "tbNickname", "h5g新华", "sourceId", 955501, "emotionScore", 10, "emotionTendency", 1,
                    "summaryKeywordList", new String[]{"h5g词共"}),
            doc("h5g-4", B, 20, "tbNickname", "h5g央视", "sourceId", 955503, "emotionScore", 30, "emotionTendency", 1,
                    "summaryKeywordList", new String[]{"h5g词乙"}),
            doc("h5g-5", B, 40, "tbNickname", "h5g人民", "sourceId", 955502, "source", "WeiXin", "summaryKeywordList", new String[]{"h5g词乙"}),
            // a weibo repost: left out wherever parentSource 微博 is excluded
            doc("h5g-6", A, 50, "tbNickname", "h5g微博号", "sourceId", 955504, "parentSource", "微博", "emotionTendency", -1,
                    "summaryKeywordList", new String[]{"h5g词甲"}),
            // spider topic 28931 is excluded from every whole-web call
            doc("h5g-7", A, 60, "tbNickname", "h5g排除", "spiderTopicId", 28931),
            // a cluster of one is news but no hot topic
            doc("h5g-8", "h5g 丙事件", 30, "tbNickname", "h5g央视", "sourceId", 955503, "summaryKeywordList", new String[]{"h5g词共"}),
            // scored by /calc: product 53691, spider topic 28932
            doc("h5k-1", "h5k 计算一", 10, "spiderTopicId", 28932),
            doc("h5k-2", "h5k 计算一", 130, "spiderTopicId", 28932),
            doc("h5k-3", "h5k 计算一", 70, "spiderTopicId", 28932),
            doc("h5k-4", "h5k 计算二", 20, "spiderTopicId", 28932),
            doc("h5k-5", "h5k 计算二", 40, "spiderTopicId", 28932),
        };
        index(1, docs);
        index(2, docs);
    }

    /**
     * Keeps only the non-zero bucket values, in bucket order.
     */
    private static List<Long> nonZero(JSONArray trend) {
        List<Long> out = new ArrayList<>();
        for (int i = 0; i < trend.size(); i++) {
            long v = trend.getJSONObject(i).getLongValue("value");
            if (v != 0) {
                out.add(v);
            }
        }
        return out;
    }

    @Test
    public void hotTopicsAreClustersOfTwoOrMoreWithoutWeiboAndExcludedTopics() throws Exception {
        JSONArray topics = post("/global/getHotTopic", "{\"content\":\"h5g\",\"day\":\"1\"}").getJSONObject("result").getJSONArray("records");
        assertEquals(Arrays.asList(A, B), strings(topics, "title"));
        // docValue 3 counts h5g-1, -2 and -3, and 2 counts B's two documents.
        assertEquals(3, topics.getJSONObject(0).getIntValue("docValue"));
        assertEquals(2, topics.getJSONObject(1).getIntValue("docValue"));
        assertEquals(Math.abs(A.hashCode()), topics.getJSONObject(0).getIntValue("clusterId"));
        assertTrue(topics.getJSONObject(0).getLongValue("hotValue") > topics.getJSONObject(1).getLongValue("hotValue"));

        // size 1 keeps only the hottest topic, A.
        JSONArray screen = post("/dp/global/getHotTopic", "{\"content\":\"h5g\",\"day\":\"1\",\"size\":1}").getJSONObject("result").getJSONArray("records");
        assertEquals(Arrays.asList(A), strings(screen, "title"));
    }

    @Test
    public void topicTrendsAndStatisticsGoBucketByBucket() throws Exception {
        JSONObject trend = post("/global/getHotTopicTrend", "{\"content\":\"h5g\",\"day\":\"1\",\"cluster\":\"" + A + "\"}").getJSONObject("result");
        assertEquals(Math.abs(A.hashCode()), trend.getIntValue("clusterId"));
        // A's documents at 10, 70 and 130 minutes are 60 minutes apart, so each falls in its own
        // hourly bucket.
        assertEquals(Arrays.asList(1L, 1L, 1L), nonZero(trend.getJSONArray("doc_value")));
        // hot value per hour: News (3.89² + 3.89), Weibo (1.99² + 1.99), News
        assertEquals(Arrays.asList(19L, 5L, 19L), nonZero(trend.getJSONArray("hot_value")));

        JSONObject plain = post("/global/getTopicTrend", "{\"content\":\"h5g\",\"day\":\"1\",\"cluster\":\"" + B + "\"}").getJSONObject("result");
        // B's two documents may share a bucket or not, so only their sum is checked.
        assertEquals(2L, nonZero(plain.getJSONArray("doc_value")).stream().mapToLong(Long::longValue).sum());

        JSONArray stats = post("/global/getTopicStatistics", "{\"content\":\"h5g\",\"day\":\"1\",\"histogramInterval\":\"day\"}").getJSONArray("result");
        assertEquals(Arrays.asList(A, B), strings(stats, "cluster"));
        assertEquals(3, stats.getJSONObject(0).getIntValue("doc_count"));
        // A's news is listed newest first, without h5g-6 and h5g-7.
        assertEquals(Arrays.asList("h5g-1", "h5g-2", "h5g-3"), strings(stats.getJSONObject(0).getJSONArray("news"), "id"));
    }

    @Test
    public void newsListsCountsExportAndDetail() throws Exception {
        JSONObject page = post("/global/news", "{\"content\":\"h5g\",\"day\":\"1\",\"size\":3}").getJSONObject("result");
        // Seven counts h5g-1 to -6 and h5g-8, leaving out only h5g-7. The first three by recency
        // are 10, 20 and 30 minutes old.
        assertEquals(7, page.getIntValue("totalCount"));
        assertEquals(Arrays.asList("h5g-1", "h5g-4", "h5g-8"), strings(page.getJSONArray("records"), "docId"));
        assertEquals(7, post("/global/statistic", "{\"content\":\"h5g\",\"day\":\"1\"}").getJSONObject("result").getIntValue("newsValue"));

        JSONArray export = post("/global/export", "{\"content\":\"h5g\",\"cluster\":\"" + B + "\"}").getJSONArray("result");
        // src carries tbNickname, newest first: h5g-4 (20m) before h5g-5 (40m).
        assertEquals(Arrays.asList("h5g央视", "h5g人民"), strings(export, "src"));

        JSONObject related = post("/global/relatedNews", "{\"cluster\":\"" + A + "\",\"size\":10}").getJSONObject("result");
        assertEquals(Arrays.asList("h5g-1", "h5g-2", "h5g-3"), strings(related.getJSONArray("records"), "docId"));

        JSONObject detail = post("/global/newsDetail", "{\"docId\":\"h5g-4\"}").getJSONObject("result");
        assertEquals(B, detail.getString("title"));
        assertEquals("h5g央视", detail.getString("src"));

        assertEquals("参数错误", post("/global/news", "{\"day\":\"5\"}").getString("msg"));
        assertEquals("参数错误", post("/global/newsDetail", "{}").getString("msg"));
    }

    @Test
    public void facetsCountSourcesEmotionsAndHotWords() throws Exception {
        JSONArray sources = post("/global/getSenSourceFacet", "{\"content\":\"h5g\",\"cluster\":\"" + A + "\"}").getJSONArray("result");
        // h5g新华 wrote h5g-1 and h5g-3, and h5g人民 wrote h5g-2; the repost's nickname is absent.
        assertEquals(Arrays.asList("h5g新华", "h5g人民"), strings(sources, "name"));
        assertEquals(Arrays.asList("2", "1"), strings(sources, "value"));

        JSONArray emotions = post("/global/getEmotionTendency", "{}").getJSONArray("result");
        assertEquals(3, emotions.size());
        assertTrue(strings(emotions, "name").containsAll(Arrays.asList("消极态度", "中立态度", "积极态度")));

        // Type 1 word h5g词甲 is dropped from the answer, and type 2 word h5g词注 appears with a value
        // from 200 to 1000 although no document carries it; finally removes both. h5g词共 counts 4
        // (h5g-1, -2, -3, -8) and h5g词乙 counts 2.
        sql("INSERT INTO t_hotwords (name, count, type) VALUES ('h5g词甲', 0, 1), ('h5g词注', 0, 2)");
        try {
            JSONArray words = post("/global/getHotWords", "{}").getJSONArray("result");
            List<String> names = strings(words, "name");
            assertEquals("4", words.getJSONObject(names.indexOf("h5g词共")).getString("value"));
            assertEquals("2", words.getJSONObject(names.indexOf("h5g词乙")).getString("value"));
            assertFalse(names.contains("h5g词甲"));
            long injected = words.getJSONObject(names.indexOf("h5g词注")).getLongValue("value");
            assertTrue(injected >= 200 && injected <= 1000);

            // the screen keeps weibo reposts: h5g词甲 counts 3 there, but it is a stored word too
            List<String> screen = strings(post("/dp/global/getHotWords", "{}").getJSONArray("result"), "name");
            assertTrue(screen.contains("h5g词注") && screen.contains("h5g词共") && !screen.contains("h5g词甲"));
        } finally {
            sql("DELETE FROM t_hotwords WHERE name LIKE 'h5g%'");
        }
    }

    @Test
    public void topicHeatFollowsTheFormula() throws Exception {
        // C is the doc count, D the hours between the newest and the oldest of the top 3 news
        JSONArray scored = post("/calc/calcTopicHotValue", "{\"formula\":\"C*100+D\"}").getJSONArray("result");
        List<String> titles = strings(scored, "title");
        assertEquals(302, scored.getJSONObject(titles.indexOf("h5k 计算一")).getIntValue("hotValue"));
        assertEquals(200, scored.getJSONObject(titles.indexOf("h5k 计算二")).getIntValue("hotValue"));
        assertTrue(titles.indexOf("h5k 计算一") < titles.indexOf("h5k 计算二"));

        // Here 计算一 scores 10-9+2=3 and 计算二 scores 10-6+0=4, so their order flips.
        titles = strings(post("/calc/calcTopicHotValue", "{\"formula\":\"10-C*3+D\"}").getJSONArray("result"), "title");
        assertTrue(titles.indexOf("h5k 计算二") < titles.indexOf("h5k 计算一"));

        // A formula using names other than C and D is rejected.
        assertEquals("计算公式有误", post("/calc/calcTopicHotValue", "{\"formula\":\"A+E\"}").getString("msg"));
        assertEquals("参数错误", post("/calc/calcTopicHotValue", "{}").getString("msg"));
    }

    @Test
    public void crawlerSitesAreSearchedAndSubscribed() throws Exception {
        JSONObject sites = JSON.parseObject(call("GET", "/es/basic/getSiteList.do?siteName=" + URLEncoder.encode("h5g新", "UTF-8"), null, null));
        // total 2 matches the two h5g新华 documents, while the hit list holds one entry. For "h5g"
        // the five hits match the five distinct h5g nicknames.
        assertEquals(2, sites.getJSONObject("hits").getIntValue("total"));
        JSONArray hits = sites.getJSONObject("hits").getJSONArray("hits");
        assertEquals(1, hits.size());
        assertEquals("h5g新华", hits.getJSONObject(0).getJSONObject("_source").getString("tbNickname"));
        hits = JSON.parseObject(call("GET", "/es/basic/getSiteList.do?siteName=h5g", null, null)).getJSONObject("hits").getJSONArray("hits");
        assertEquals(5, hits.size());

        String ok = call("POST", "/es/basic/addSubscribeSite.do?userId=955001&sourceId=955501&sourceType=1&siteName=h5g-site", null, null);
        assertEquals("Success", JSON.parseObject(ok).getString("code"));
        // siteName is stored as the comment of the subscription row.
        assertEquals(1, queryCount("select count(*) from t_user_crawler where userId=955001 and sourceId=955501 and comment='h5g-site'"));
        assertEquals("Failed", JSON.parseObject(call("POST", "/es/basic/addSubscribeSite.do?userId=955001", null, null)).getString("code"));

        ok = call("POST", "/es/basic/addPushConfig.do?userId=955001&sourceIds=955501,955502&topicIds=1&template=h5g&pushUrl=http://127.0.0.1/push", null, null);
        assertEquals("Success", JSON.parseObject(ok).getString("code"));
        assertEquals(1, queryCount("select count(*) from t_user_crawler_push_config where userId=955001 and sourceIds='955501,955502' and template='h5g'"));
        // This failure comes back as a bare string rather than JSON, so the raw body is compared.
        assertEquals("参数错误", call("POST", "/es/basic/addPushConfig.do?template=h5g", null, null));
    }
}
