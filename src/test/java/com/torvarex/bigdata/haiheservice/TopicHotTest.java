/*
 * Exercises the topic analytics endpoints (hot events, news lists, hot words, emotion and source
 * facets, trends and statistics) against four news documents whose times, clusters, scores,
 * tendencies, sources, sites and keywords are chosen so each expected count or average can be
 * worked out by hand. The class fixture passes those documents to index for both 1 and 2, creates
 * a topic owned by token-alice's user with the keywords "h4t alpha" and "h4t beta", and subscribes
 * that user. It keeps an unclosed JSON prefix in topic, which every test completes with "}" or
 * with extra fields. The map, titles and sum helpers flatten result arrays into maps, strings or
 * totals for the assertions, and some tests add their own documents and topics under other name
 * prefixes.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Analytics over a topic's keywords: four news in two clusters, A (two news of the last hours) and B
 * (one of the last hours, one of the day before yesterday).
 */
public class TopicHotTest extends WebAppTestBase {
    /**
     * JSON prefix {"topicId":"<id>" without its closing brace, so a test appends either "}" or
     * more fields such as ,"size":2}.
     */
    private static String topic;
    /**
     * Local midnight of the current day in epoch milliseconds; day-based documents are placed
     * relative to it rather than to now so they land in a known calendar day.
     */
    private static long today;

    /**
     * Runs once before all tests; every test relies on the four documents and the topic it leaves
     * behind.
     */
    @BeforeClass
    public static void fixture() throws Exception {
        long now = System.currentTimeMillis();
        // Clearing hour, minute, second and millisecond of the default-zone calendar leaves
        // today's 00:00:00.000.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        today = midnight.getTimeInMillis();
        // 3600000 ms is one hour, so docs 1 to 3 lie one, two and three hours before now, and doc
        // 4 lies 36 hours before midnight, at noon of the day before yesterday. Scores are -20 and
        // 40 in cluster A, 0 and -60 in B; tendencies are -1, 1, 0, -1.
        JSONObject[] docs = {
            doc("h4t-1", "h4t alpha one", now - 3600000L, "A", -20, -1, "News", "h4t-site-1", "h4tw1", "h4tw2"),
            doc("h4t-2", "h4t alpha two", now - 7200000L, "A", 40, 1, "Weibo", "h4t-site-2", "h4tw1"),
            doc("h4t-3", "h4t beta three", now - 10800000L, "B", 0, 0, "News", "h4t-site-1", "h4tw1", "h4tw3"),
            doc("h4t-4", "h4t beta four", today - 36 * 3600000L, "B", -60, -1, "News", "h4t-site-3", "h4tw3"),
        };
        index(1, docs);
        index(2, docs);
        // One request with the default token and one as token-bob run before the t_user lookup
        // below, as TopicTest also does for each user before reading its userId.
        post("/topic/getDefineTopic", "{}");
        call("POST", "/topic/getDefineTopic?access_token=token-bob", "application/json", "{}");
        // The userId of token-alice's row, read as a long.
        long alice = queryCount("SELECT userId FROM t_user WHERE userToken='token-alice'");
        // Owner-only topic (subscribable 0); each of the four subjects contains one of its two
        // keywords.
        long id = TopicTest.topic(alice, 0, "h4t-topic", "h4t alpha", "h4t beta");
        TopicTest.subscribe(alice, id);
        topic = "{\"topicId\":\"" + id + "\"";
    }

    private static JSONObject doc(String id, String subject, long pubTime, String cluster, int score, int tendency,
                                  String source, String site, String... words) {
        JSONObject doc = news(id, subject, pubTime);
        doc.put("cluster", "h4t-cluster-" + cluster);
        // Only cluster "A" gets 4400001; "B" and any other letter share 4400002, the two ids the
        // relatedNews and emotion-trend tests query.
        doc.put("clusterId", "A".equals(cluster) ? 4400001 : 4400002);
        doc.put("emotionScore", score);
        doc.put("emotionTendency", tendency);
        doc.put("source", source);
        doc.put("tbNickname", site);
        // The site is stored under both tbNickname and parentSource.
        doc.put("parentSource", site);
        // The hot-word counts later asserted come from these keyword arrays.
        doc.put("summaryKeywordList", words);
        return doc;
    }

    /** name to value of a facet list (or the given fields of a list of objects). */
    private static Map<String, Object> map(JSONArray list, String key, String value) {
        // A LinkedHashMap keeps the response order, which matters where a test compares toString()
        // output; a repeated key keeps its last value.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.getJSONObject(i).getString(key), list.getJSONObject(i).get(value));
        }
        return map;
    }

    private static String titles(JSONArray records, String field) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            // Each value is followed by ';', so an empty array gives "" and a missing field shows
            // as "null;".
            s.append(records.getJSONObject(i).getString(field)).append(';');
        }
        return s.toString();
    }

    private static long sum(JSONArray trend, String field) {
        long sum = 0;
        for (int i = 0; i < trend.size(); i++) {
            // getLongValue turns a missing field into 0, so such buckets add nothing.
            sum += trend.getJSONObject(i).getLongValue(field);
        }
        return sum;
    }

    @Test
    public void hotEventGroupsTopicNewsByCluster() throws Exception {
        JSONArray records = post("/topic/hotEvent", topic + "}").getJSONObject("result").getJSONArray("records");
        assertEquals(2, records.size());
        // Each cluster holds two of the topic's documents: A has h4t-1 and h4t-2, B has h4t-3 and
        // h4t-4.
        assertEquals(2, map(records, "id", "count").get("4400001"));
        assertEquals(2, map(records, "id", "count").get("4400002"));
        // The score is the cluster average: A gives (-20 + 40) / 2 = 10, B gives (0 + -60) / 2 =
        // -30.
        assertEquals(10.0, ((Number) map(records, "id", "emotionScore").get("4400001")).doubleValue(), 0);
        assertEquals(-30.0, ((Number) map(records, "id", "emotionScore").get("4400002")).doubleValue(), 0);
    }

    @Test
    public void newsListsNewestFirst() throws Exception {
        // Newest first by pubTime: one, two and three hours ago, then the document 36 hours before
        // midnight.
        String all = "h4t alpha one;h4t alpha two;h4t beta three;h4t beta four;";
        assertEquals(all, titles(post("/topic/news", topic + "}").getJSONObject("result").getJSONArray("records"), "title"));
        // As token-bob on the /dp path with size 2, the first page holds the two newest while
        // totalCount still counts all four.
        JSONObject page = postAs("token-bob", "/dp/topic/news", topic + ",\"size\":2}").getJSONObject("result");
        assertEquals("h4t alpha one;h4t alpha two;", titles(page.getJSONArray("records"), "title"));
        assertEquals(4, page.getIntValue("totalCount"));
        // By cluster id 4400001 only cluster A's two news come back; a non-numeric clusterId gets
        // the parameter-error message.
        assertEquals("h4t alpha one;h4t alpha two;", titles(post("/topic/relatedNews", "{\"clusterId\":\"4400001\"}")
                .getJSONObject("result").getJSONArray("records"), "title"));
        assertEquals("参数错误", post("/topic/relatedNews", "{\"clusterId\":\"abc\"}").getString("msg"));
        // Selects by cluster name instead of id, giving B's two news newest first.
        assertEquals("h4t beta three;h4t beta four;", titles(post("/topic/clusterNews", "{\"cluster\":\"h4t-cluster-B\"}")
                .getJSONObject("result").getJSONArray("records"), "title"));
        assertEquals(all, titles(post("/topic/export", topic + "}").getJSONArray("result"), "title"));
        // newsValue counts the same four documents.
        assertEquals(4, post("/topic/statistic", topic + "}").getJSONObject("result").getIntValue("newsValue"));
    }

    @Test
    public void emptyNewsTypeAndNewsWithoutEmotionScore() throws Exception {
        // an empty news type list filters no source
        assertEquals(4, post("/topic/news", topic + ",\"newsType\":[]}").getJSONObject("result").getIntValue("totalCount"));
        // a cluster whose news carry no emotionScore has no average score
        JSONObject[] docs = {news("h17n-1", "h17n gamma", System.currentTimeMillis() - 3600000L),
            news("h17n-2", "h17n gamma", System.currentTimeMillis() - 7200000L)};
        // These two documents carry no emotion score at all, not a zero.
        for (JSONObject doc : docs) {
            doc.remove("emotionScore");
        }
        index(1, docs);
        index(2, docs);
        long alice = queryCount("SELECT userId FROM t_user WHERE userToken='token-alice'");
        long id = TopicTest.topic(alice, 0, "h17n-topic", "h17n gamma");
        TopicTest.subscribe(alice, id);
        // The expected result is a single record whose docId is h17n-1, the newer of the two.
        assertEquals("h17n-1;", titles(post("/topic/hotEvent", "{\"topicId\":\"" + id + "\"}")
                .getJSONObject("result").getJSONArray("records"), "docId"));
    }

    @Test
    public void newsDetailOfOneDocument() throws Exception {
        // src carries the site set in doc(), and the score is h4t-1's -20.
        JSONObject detail = post("/topic/newsDetail", "{\"docId\":\"h4t-1\"}").getJSONObject("result");
        assertEquals("h4t alpha one", detail.getString("title"));
        assertEquals("h4t-site-1", detail.getString("src"));
        assertEquals(-20, detail.getIntValue("emotionScore"));
    }

    @Test
    public void hotWordsCountSummaryKeywords() throws Exception {
        for (String path : new String[]{"/topic/getHotWords", "/dp/topic/getHotWords", "/index/getHotWords"}) {
            // h4tw1 is in docs 1, 2 and 3, h4tw3 in 3 and 4, h4tw2 in 1 only; the string
            // comparison also fixes that order, highest count first.
            assertEquals(path, "{h4tw1=3, h4tw3=2, h4tw2=1}", map(post(path, topic + "}").getJSONArray("result"), "name", "value").toString());
        }
    }

    @Test
    public void emotionTendencySplitsByTendency() throws Exception {
        // Tendency -1 (docs 1 and 4) gives 2 under the first label; 0 (doc 3) and 1 (doc 2) give
        // one each.
        Map<String, Object> split = map(post("/topic/getEmotionTendency", topic + "}").getJSONArray("result"), "name", "value");
        assertEquals(2, split.get("消极态度"));
        assertEquals(1, split.get("中立态度"));
        assertEquals(1, split.get("积极态度"));
    }

    @Test
    public void topicEmotionTrendRunsTotalsHourlyOrDaily() throws Exception {
        // Cluster A spans two hours, so buckets are hourly. doc_value is a running count: doc 2
        // gives 1, doc 1 an hour later makes 2. emotion_value is a running average: 40, then (40 +
        // -20) / 2 = 10.
        JSONObject hourly = post("/topic/getTopicEmotionTrend", "{\"clusterId\":\"4400001\"}").getJSONObject("result");
        assertEquals("hour", hourly.getString("timeType"));
        assertEquals("[1, 2]", map(hourly.getJSONArray("doc_value"), "time", "count").values().toString());
        assertEquals("[40, 10]", map(hourly.getJSONArray("emotion_value"), "time", "count").values().toString());

        // Cluster B spans from the day before yesterday to today, so buckets are daily: the first
        // emotion bucket holds doc 4's -60, the last the running average (-60 + 0) / 2 = -30 with
        // a running count of 2.
        JSONObject daily = post("/topic/getTopicEmotionTrend", "{\"clusterId\":\"4400002\"}").getJSONObject("result");
        assertEquals("day", daily.getString("timeType"));
        JSONArray docs = daily.getJSONArray("doc_value");
        JSONArray emotion = daily.getJSONArray("emotion_value");
        assertEquals(2, docs.getJSONObject(docs.size() - 1).getIntValue("count"));
        assertEquals(-60, emotion.getJSONObject(0).getIntValue("count"));
        assertEquals(-30, emotion.getJSONObject(emotion.size() - 1).getIntValue("count"));

        // A cluster id with no news still answers hourly but with no doc_value; a day of 5 and a
        // non-numeric id are both rejected.
        JSONObject none = post("/topic/getTopicEmotionTrend", "{\"clusterId\":\"4400009\"}").getJSONObject("result");
        assertEquals("hour", none.getString("timeType"));
        assertNull(none.get("doc_value"));
        assertEquals("参数错误", post("/topic/getTopicEmotionTrend", "{\"clusterId\":\"4400001\",\"day\":\"5\"}").getString("msg"));
        assertEquals("参数错误", post("/topic/getTopicEmotionTrend", "{\"clusterId\":\"abc\"}").getString("msg"));
    }

    @Test
    public void sentimentTrendCountsTheLastDayByHour() throws Exception {
        // Only docs 1 to 3 fall within the last day; doc 4, 36 hours before midnight, is outside,
        // so the hourly values add up to 3.
        JSONObject trend = post("/topic/getSentimentTrend", topic + "}").getJSONObject("result");
        long sum = 0;
        for (Object v : trend.values()) {
            sum += ((Number) v).longValue();
        }
        assertEquals(3, sum);
    }

    @Test
    public void sourceFacetsBySiteAndMediaType() throws Exception {
        // h4t-site-1 has docs 1 and 3; sites 2 and 3 have one each.
        for (String path : new String[]{"/topic/getSenSourceFacet", "/dp/topic/getSenSourceFacet"}) {
            assertEquals(path, "{h4t-site-1=2, h4t-site-2=1, h4t-site-3=1}",
                    map(post(path, topic + "}").getJSONArray("result"), "name", "value").toString());
        }
        // negative counts tendency -1 per site: doc 1 on site 1, none on site 2 (doc 2 is +1), doc
        // 4 on site 3.
        assertEquals("{h4t-site-1=1, h4t-site-2=0, h4t-site-3=1}",
                map(post("/topic/getSenSourceFacet2", topic + "}").getJSONArray("result"), "name", "negative").toString());
        // Grouped by source: News for docs 1, 3 and 4, Weibo for doc 2.
        assertEquals("{News=3, Weibo=1}",
                map(post("/topic/getSenClassifyFacet", topic + "}").getJSONArray("result"), "name", "value").toString());
    }

    @Test
    public void eventStatisticsTotalsAndTheLastTwoWholeDays() throws Exception {
        for (String path : new String[]{"/topic/getEventStatistics", "/dp/topic/getEventStatistics"}) {
            JSONObject stats = post(path, topic + "}").getJSONObject("result");
            // docTotal counts all four; the emotionTotal of -10 equals the summed scores -40
            // divided by the four documents.
            assertEquals(path, 4, stats.getLongValue("docTotal"));
            assertEquals(path, -10, stats.getLongValue("emotionTotal"));
            // Of the four, only doc 4, at noon of the day before yesterday, lies in the last two
            // whole days, so the trend sums to 1.
            assertEquals(path, 1, sum(stats.getJSONObject("trend").getJSONArray("doc_count"), "value"));
        }
        // yesterday counts up to its last second
        JSONObject[] days = {news("h12-1", "h12days one", today - 36 * 3600000L), news("h12-2", "h12days two", today - 12 * 3600000L),
            news("h12-3", "h12days three", today - 1000)};
        // h12-1 falls on the day before yesterday, h12-2 at noon yesterday and h12-3 one second
        // before today's midnight, so the two buckets read 1 and 2.
        index(1, days);
        index(2, days);
        long alice = queryCount("SELECT userId FROM t_user WHERE userToken='token-alice'");
        long id = TopicTest.topic(alice, 0, "h12-days", "h12days");
        TopicTest.subscribe(alice, id);
        JSONArray trend = post("/topic/getEventStatistics", "{\"topicId\":\"" + id + "\"}").getJSONObject("result")
                .getJSONObject("trend").getJSONArray("doc_count");
        assertEquals("1,2", trend.getJSONObject(0).getLongValue("value") + "," + trend.getJSONObject(1).getLongValue("value"));
    }

    @Test
    public void eventTrendByDay() throws Exception {
        // A 3-day window, a 7-day window and the /index default all reach doc 4, so each call sees
        // all four documents.
        String[][] calls = {{"/topic/getEventTrend", ",\"histogramInterval\":\"day\",\"day\":\"3\"}"},
            {"/dp/topic/getEventTrend", ",\"histogramInterval\":\"day\",\"day\":\"7\"}"}, {"/index/getEventTrend", "}"}};
        for (String[] c : calls) {
            JSONObject trend = post(c[0], topic + c[1]).getJSONObject("result");
            assertEquals(c[0], 4, trend.getLongValue("docTotalCount"));
            // Here -40 is the plain sum -20 + 40 + 0 - 60, not an average.
            assertEquals(c[0], -40, trend.getLongValue("emotionTotalCount"));
            assertEquals(c[0], 4, sum(trend.getJSONArray("doc_count"), "value"));
        }
    }

    @Test
    public void topicStatisticsPerCluster() throws Exception {
        String[][] calls = {{"/topic/getTopicStatistics", ",\"histogramInterval\":\"day\"}"},
            {"/dp/topic/getTopicStatistics", ",\"histogramInterval\":\"hour\"}"}, {"/index/getTopicStatistics", "}"}};
        for (String[] c : calls) {
            JSONArray list = post(c[0], topic + c[1]).getJSONArray("result");
            // Keyed by cluster name, each cluster counts two documents whether the interval is
            // day, hour or left out.
            Map<String, Object> counts = map(list, "cluster", "doc_count");
            assertEquals(c[0], 2, counts.get("h4t-cluster-A"));
            assertEquals(c[0], 2, counts.get("h4t-cluster-B"));
        }
    }

    @Test
    public void relatedTopicsAndTopicTrend() throws Exception {
        JSONArray related = post("/topic/getRelatedTopic", topic + ",\"histogramInterval\":\"day\"}")
                .getJSONObject("result").getJSONArray("records");
        // Each related topic is a cluster: docValue counts its news and emotionScore is A's
        // average of 10.
        assertEquals(2, map(related, "title", "docValue").get("h4t-cluster-A"));
        assertEquals(10, map(related, "title", "emotionScore").get("h4t-cluster-A"));
        assertEquals(2, map(related, "title", "docValue").get("h4t-cluster-B"));

        // within one day only cluster A has the two news a hot topic needs
        JSONObject trend = post("/topic/getTopicTrend", topic + ",\"histogramInterval\":\"hour\",\"day\":\"1\"}").getJSONObject("result");
        // Within one day cluster B has only doc 3, so cluster A with its two news is chosen and
        // its hourly values add to 2.
        assertEquals(4400001, trend.getLongValue("clusterId"));
        assertEquals(2, sum(trend.getJSONArray("doc_value"), "value"));
    }

    @Test
    public void hotTopicsAndClusterNewsCountAllPages() throws Exception {
        // two clusters, one per page: the totals count both
        JSONObject topics = post("/topic/getRelatedTopic", topic + ",\"histogramInterval\":\"day\",\"size\":1}").getJSONObject("result");
        assertEquals(1, topics.getJSONArray("records").size());
        // totalPages is 2 from two clusters at one per page.
        assertEquals("2,1,2", topics.getIntValue("totalCount") + "," + topics.getIntValue("pageSize") + "," + topics.getIntValue("totalPages"));
        // clusterNews by content h4t with duplicate set pages over the same two clusters.
        JSONObject clusters = post("/topic/clusterNews", "{\"content\":\"h4t\",\"duplicate\":true,\"size\":1}").getJSONObject("result");
        assertEquals(1, clusters.getJSONArray("records").size());
        assertEquals("2,1,2", clusters.getIntValue("totalCount") + "," + clusters.getIntValue("pageSize") + "," + clusters.getIntValue("totalPages"));
    }

    @Test
    public void topicLookupByOwnerGroupOrDefaultUser() throws Exception {
        // the group's topics serve every member; some handlers look at the requester's own topics only
        assertEquals("Success", postAs("token-bob", "/topic/getEmotionTendency", topic + "}").getString("code"));
        // token-bob reads getEmotionTendency through the group, yet hotEvent, and news for
        // token-carol, report the topic as missing.
        assertEquals("不存在的话题", postAs("token-bob", "/topic/hotEvent", topic + "}").getString("msg"));
        assertEquals("不存在的话题", postAs("token-carol", "/topic/news", topic + "}").getString("msg"));
        // A non-numeric topicId and a missing one are both parameter errors.
        assertEquals("参数错误", post("/topic/getHotWords", "{\"topicId\":\"x\"}").getString("msg"));
        assertEquals("参数错误", post("/topic/getSenSourceFacet", "{}").getString("msg"));

        // the home page may read the topics of the default user 10026
        long shared = TopicTest.topic(999999L, 1, "h4t-default", "h4t alpha");
        // Topic owned by user 999999, subscribable, and subscribed by user 10026 only; its keyword
        // "h4t alpha" matches docs 1 and 2.
        TopicTest.subscribe(10026L, shared);
        // With realUserId 10026 the keywords of docs 1 and 2 are counted, h4tw1 twice and h4tw2
        // once; with 10027 the topic is not found.
        assertEquals("{h4tw1=2, h4tw2=1}", map(postAs("token-bob", "/index/getHotWords", "{\"topicId\":\"" + shared + "\",\"realUserId\":10026}")
                .getJSONArray("result"), "name", "value").toString());
        assertEquals("不存在的话题", postAs("token-bob", "/index/getHotWords", "{\"topicId\":\"" + shared + "\",\"realUserId\":10027}").getString("msg"));
    }
}
