/*
 * Checks that export and publish calls on /article are written to t_article_action, and that the
 * /charge statistics count only the current user's rows, by seeding tables with SQL and comparing
 * the answers. aliceId finds the user id behind TOKEN so that seeded rows can belong to that user,
 * while rows owned by that id plus 1000 must stay out of every count. trends flattens a trend
 * answer into one string, so the bucket type and every time=value pair are checked in a single
 * assertion.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** /article/* (export/publish log, detail) and the /charge/* usage statistics built on it. */
public class ArticleChargeTest extends WebAppTestBase {

    private static long aliceId() throws Exception {
        // The statistic request runs first, so TOKEN has been used on at least one call by the
        // time its t_user row is read.
        post("/charge/topicSubStatistic", "{}");
        return queryCount("select userId from t_user where userToken='" + TOKEN + "'");
    }

    /** "time=value" pairs of a trend answer, the bucket start in the JVM zone. */
    private static String trends(JSONObject answer) {
        // Bucket starts are printed to the minute in the JVM's default zone, so they read HH:00 or
        // 00:00 only if the service bucketed in that same zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The string begins with the result's type, "day" or "hour", followed by the pairs in
        // answer order.
        StringBuilder sb = new StringBuilder(answer.getJSONObject("result").getString("type"));
        JSONArray trends = answer.getJSONObject("result").getJSONArray("trends");
        for (int i = 0; i < trends.size(); i++) {
            sb.append(' ').append(f.format(trends.getJSONObject(i).getLongValue("time"))).append('=').append(trends.getJSONObject(i).getLongValue("value"));
        }
        return sb.toString();
    }

    @Test
    public void exportAndPublishAreLoggedAndCountedByDataStatistic() throws Exception {
        assertEquals("Success", post("/article/exportData", "{\"docId\":\"h9-art-1\"}").getString("code"));
        assertEquals("Success", post("/article/exportData", "{\"docId\":\"h9-art-2\"}").getString("code"));
        assertEquals("Success", post("/article/publishData", "{\"docId\":\"h9-art-1\"}").getString("code"));
        assertEquals("参数错误", post("/article/publishData", "{}").getString("msg"));
        long me = aliceId();
        // Exports are logged with actionType 0 and publishes with actionType 1, one row per call.
        assertEquals(2, queryCount("select count(*) from t_article_action where docId like 'h9-art-%' and actionType=0 and ownerId=" + me));
        assertEquals(1, queryCount("select count(*) from t_article_action where docId='h9-art-1' and actionType=1 and ownerId=" + me));

        // h9-art-1 has two rows (an export and a publish), both moved to 03-01, so that day counts
        // 2 and 03-03 counts 1.
        sql("UPDATE t_article_action SET actionTime='2023-03-01 09:15:00' WHERE docId='h9-art-1'",
                "UPDATE t_article_action SET actionTime='2023-03-03 17:40:00' WHERE docId='h9-art-2'");
        // A three-day range gives day buckets, and 03-02, which has no rows, is left out rather
        // than reported as 0.
        assertEquals("day 2023-03-01 00:00=2 2023-03-03 00:00=1",
                trends(post("/charge/dataStatistic", "{\"fromDt\":\"2023-03-01\",\"toDt\":\"2023-03-03\"}")));
        // A single-day range gives hour buckets; 17:40 falls into 17:00.
        assertEquals("hour 2023-03-03 17:00=1", trends(post("/charge/dataStatistic", "{\"fromDt\":\"2023-03-03\",\"toDt\":\"2023-03-03\"}")));
    }

    @Test
    public void newsStatisticSumsPerDayOrHourAndChecksTheRange() throws Exception {
        long me = aliceId();
        // By day 04-01 sums 5+7+2=14 and 04-03 gives 11; by hour 09:10 and 09:40 both land in
        // 09:00 (5+7=12) and 15:00 gives 2; the 100 belongs to the other owner and is never
        // counted.
        sql("INSERT INTO t_charge_news(ownerId,subStartTime,subEndTime,`value`,type) VALUES (" + me + ",'2023-04-01 09:10:00','2023-04-01 10:00:00',5,'sub'),("
                + me + ",'2023-04-01 09:40:00','2023-04-01 10:00:00',7,'sub'),(" + me + ",'2023-04-01 15:00:00','2023-04-01 16:00:00',2,'sub'),("
                + me + ",'2023-04-03 08:00:00','2023-04-03 09:00:00',11,'sub'),(" + (me + 1000) + ",'2023-04-01 09:00:00','2023-04-01 10:00:00',100,'sub')");
        assertEquals("day 2023-04-01 00:00=14 2023-04-03 00:00=11",
                trends(post("/charge/newsStatistic", "{\"fromDt\":\"2023-04-01\",\"toDt\":\"2023-04-03\"}")));
        assertEquals("hour 2023-04-01 09:00=12 2023-04-01 15:00=2",
                trends(post("/charge/newsStatistic", "{\"fromDt\":\"2023-04-01\",\"toDt\":\"2023-04-01\"}")));
        // dateType alone, without dates, selects the bucket size: 1 gives day and 0 gives hour.
        assertEquals("day", post("/charge/newsStatistic", "{\"dateType\":\"1\"}").getJSONObject("result").getString("type"));
        assertEquals("hour", post("/charge/dataStatistic", "{\"dateType\":\"0\"}").getJSONObject("result").getString("type"));

        // A reversed range and a body with no dates both answer params_error, while an unknown
        // dateType on dataStatistic gets the other parameter message.
        assertEquals("params_error", post("/charge/newsStatistic", "{\"fromDt\":\"2023-04-03\",\"toDt\":\"2023-04-01\"}").getString("msg"));
        assertEquals("params_error", post("/charge/newsStatistic", "{}").getString("msg"));
        assertEquals("参数错误", post("/charge/dataStatistic", "{\"dateType\":\"5\"}").getString("msg"));
    }

    @Test
    public void topicAndAnalysisStatisticsCountTheUsersRows() throws Exception {
        long me = aliceId();
        // Baselines are read before seeding, so only the differences caused by the rows below are
        // asserted.
        JSONObject topics = post("/charge/topicSubStatistic", "{}").getJSONObject("result");
        JSONObject analyses = post("/charge/analysisStatistic", "{}").getJSONObject("result");
        // own topics are removed again, so that other tests' topic lists never see them
        sql("INSERT INTO t_topic(id,name,productId,type,subscribable) VALUES (990901,'h9-r1',53691,1,0),(990902,'h9-r2',53691,1,0),"
                        + "(990903,'h9-u1',53691,4,0),(990904,'h9-sys',53691,3,0),(990905,'h9-u2',53691,4,0)",
                "INSERT INTO t_user_topic(userId,topicId) VALUES (" + me + ",990901),(" + me + ",990902),(" + me + ",990903),(" + me + ",990904),("
                        + (me + 1000) + ",990905)",
                "INSERT INTO t_analysis_req(ownerId,url,type,status) VALUES (" + me + ",'h9-stat-w1',1,2),(" + me + ",'h9-stat-w2',1,-1),("
                        + me + ",'h9-stat-y1',0,1),(" + (me + 1000) + ",'h9-stat-y2',0,1)");
        JSONObject topics2;
        try {
            topics2 = post("/charge/topicSubStatistic", "{}").getJSONObject("result");
        } finally {
            // The finally block removes the seeded topics even if the request throws.
            sql("DELETE FROM t_user_topic WHERE topicId BETWEEN 990901 AND 990905", "DELETE FROM t_topic WHERE id BETWEEN 990901 AND 990905");
        }
        assertEquals(2, topics2.getLongValue("region") - topics.getLongValue("region"));
        assertEquals(1, topics2.getLongValue("userDefine") - topics.getLongValue("userDefine"));
        assertEquals(0, topics2.getLongValue("mediaCat"));
        JSONObject analyses2 = post("/charge/analysisStatistic", "{}").getJSONObject("result");
        assertEquals(2, analyses2.getLongValue("weiboAnalysis") - analyses.getLongValue("weiboAnalysis"));
        assertEquals(1, analyses2.getLongValue("ycAnalysis") - analyses.getLongValue("ycAnalysis"));
    }

    @Test
    public void detailReadsTheNewsDocument() throws Exception {
        // The news documents are timestamped 400 days back.
        long old = System.currentTimeMillis() - 400 * 86400000L;
        JSONObject one = news("9909001", "h9-detail one", old);
        one.put("refererUrl", "http://example.com/h9-1");
        index(1, one, news("9909002", "h9-detail two", old + 60000));
        JSONObject detail = post("/article/detail", "{\"docId\":\"9909001\"}").getJSONObject("result");
        assertEquals("h9-detail one", detail.getString("title"));
        // src is expected as "site-" followed by the doc id, and url comes from the refererUrl set
        // above.
        assertEquals("site-9909001", detail.getString("src"));
        assertEquals("http://example.com/h9-1", detail.getString("url"));
        assertEquals("h9-detail two", post("/article/detail", "{\"docId\":\"9909002\"}").getJSONObject("result").getString("title"));
        // An unknown docId gives the data-failure message, and a missing one a parameter error.
        assertEquals("获取数据失败", post("/article/detail", "{\"docId\":\"9909999\"}").getString("msg"));
        assertEquals("参数错误", post("/article/detail", "{}").getString("msg"));
    }
}
