/*
 * Drives the alarm endpoints through WebAppTestBase's post and postAs helpers. Each test creates
 * watch tasks for a token, indexes sample documents, then checks the answer's code, msg or result.
 * Ownership is checked by repeating a call under another token, which must fail. Titles and
 * keywords are distinct in each test, so every count covers only that test's own documents.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

/**
 * /alarm/*: contacts and watch tasks in MariaDB, analytics over a task's keywords in ES, alarm
 * history in t_alarm_info.
 */
public class AlarmTest extends WebAppTestBase {
    /**
     * Answer msg for malformed or missing input ("parameter error").
     */
    private static final String PARAMS_ERROR = "参数错误";
    /**
     * Answer msg for a task that is unknown or owned by another user ("task does not exist").
     */
    private static final String NO_TASK = "任务不存在";

    /**
     * extra is spliced into the JSON body as it is, so it must be empty or start with a comma,
     * e.g. ",\"mediaValue\":\"7\"". Returns the generated taskId after asserting Success.
     */
    private static long newTask(String token, String title, String keyword, String extra) throws Exception {
        JSONObject saved = postAs(token, "/alarm/saveWatchInfo", "{\"title\":\"" + title + "\",\"keyword\":\"" + keyword + "\"" + extra + "}");
        assertEquals("Success", saved.getString("code"));
        return saved.getJSONObject("result").getLongValue("taskId");
    }

    /**
     * Builds a document published agoMillis before now. The same outlet goes into both
     * parentSource and tbNickname, so outlet facets and nickname facets count alike.
     */
    private static JSONObject doc(String id, String text, long agoMillis, int tendency, int score, String source, String outlet) {
        JSONObject d = news(id, text, System.currentTimeMillis() - agoMillis);
        d.put("emotionTendency", tendency);
        d.put("emotionScore", score);
        d.put("source", source);
        d.put("parentSource", outlet);
        d.put("tbNickname", outlet);
        return d;
    }

    /**
     * The same documents go through index with 1 and with 2, so whichever of the two the endpoint
     * searches holds them.
     */
    private static void indexBoth(JSONObject... docs) throws Exception {
        index(1, docs);
        index(2, docs);
    }

    /** name -> the facet entry, for facet lists whose order is not defined. */
    private static Map<String, JSONObject> byName(JSONObject answer) {
        // The whole answer is the assertion message, so a failure shows the full body.
        assertEquals(answer.toJSONString(), "Success", answer.getString("code"));
        Map<String, JSONObject> map = new HashMap<>();
        for (Object o : answer.getJSONArray("result")) {
            // If a name occurs twice, the later entry wins.
            map.put(((JSONObject) o).getString("name"), (JSONObject) o);
        }
        return map;
    }

    private static long value(Map<String, JSONObject> facets, String name) {
        // A name missing from the facets throws NullPointerException, so this also asserts that
        // the name is present.
        return facets.get(name).getLongValue("value");
    }

    @Test
    public void contactsOfOwnTasks() throws Exception {
        long task = newTask(TOKEN, "alarm7-contacts", "alarmconkw", "");
        JSONObject zhang = post("/alarm/saveContactor", "{\"taskId\":" + task + ",\"contactor\":\"Zhang\",\"telephone\":\"13800000001\",\"email\":\"z@example.com\"}");
        JSONObject li = post("/alarm/saveContactor", "{\"taskId\":" + task + ",\"contactor\":\"Li\",\"email\":\"li@example.com\"}");
        long liId = li.getJSONObject("result").getLongValue("id");
        // Contact ids grow with each insert, so the second contact gets the larger id.
        assertTrue(liId > zhang.getJSONObject("result").getLongValue("id"));

        // DBUtils' update sets only the fields sent: the email stays
        assertEquals("Success", post("/alarm/updateContactor", "{\"id\":" + liId + ",\"taskId\":" + task + ",\"contactor\":\"Li Si\",\"telephone\":\"139\"}").getString("code"));
        // The update replaced no row, so the task still has both contacts.
        JSONArray ofTask = post("/alarm/getContactorsByTaskId", "{\"taskId\":" + task + "}").getJSONArray("result");
        assertEquals(2, ofTask.size());
        JSONObject updated = ofTask.stream().map(o -> (JSONObject) o).filter(o -> o.getLongValue("id") == liId).findFirst().get();
        assertEquals("Li Si", updated.getString("contactor"));
        assertEquals("139", updated.getString("telephone"));
        assertEquals("li@example.com", updated.getString("email"));
        String all = post("/alarm/getAllContactors", "{}").getJSONArray("result").toJSONString();
        assertTrue(all, all.contains("\"Zhang\"") && all.contains("\"Li Si\""));

        // After one delete, only the first contact is left.
        assertEquals("Success", post("/alarm/deleteContactor", "{\"id\":" + liId + ",\"taskId\":" + task + "}").getString("code"));
        assertEquals(1, post("/alarm/getContactorsByTaskId", "{\"taskId\":" + task + "}").getJSONArray("result").size());

        // mistakes: malformed email, another user's task, a contact that is gone, a non-numeric id
        assertEquals(PARAMS_ERROR, post("/alarm/saveContactor", "{\"taskId\":" + task + ",\"contactor\":\"X\",\"email\":\"nope\"}").getString("msg"));
        // A different token cannot add a contact to this task, nor list the task's contacts.
        assertEquals(NO_TASK, postAs("token-bob", "/alarm/saveContactor", "{\"taskId\":" + task + ",\"contactor\":\"Bob\"}").getString("msg"));
        assertEquals(NO_TASK, postAs("token-bob", "/alarm/getContactorsByTaskId", "{\"taskId\":" + task + "}").getString("msg"));
        // Deleting the same contact again is a failure, not a parameter error.
        assertEquals("Failed", post("/alarm/deleteContactor", "{\"id\":" + liId + ",\"taskId\":" + task + "}").getString("code"));
        // A non-numeric id is rejected as malformed input.
        assertEquals(PARAMS_ERROR, post("/alarm/deleteContactor", "{\"id\":\"a\",\"taskId\":" + task + "}").getString("msg"));
    }

    @Test
    public void contactOfAnotherTaskIsNeitherUpdatedNorDeleted() throws Exception {
        long task = newTask(TOKEN, "alarm16-contact", "alarm16conkw", "");
        long carols = newTask("token-carol", "alarm16-carol", "alarm16carolkw", "");
        long id = post("/alarm/saveContactor", "{\"taskId\":" + task + ",\"contactor\":\"Wang\"}").getJSONObject("result").getLongValue("id");
        // Pairs a contact of the first user's task with a task the second token owns, so owning a
        // task is not enough: the contact must belong to that task.
        String other = "{\"id\":" + id + ",\"taskId\":" + carols;
        assertEquals("Failed", postAs("token-carol", "/alarm/updateContactor", other + ",\"contactor\":\"Carol\"}").getString("code"));
        assertEquals("Failed", postAs("token-carol", "/alarm/deleteContactor", other + "}").getString("code"));
        JSONArray kept = post("/alarm/getContactorsByTaskId", "{\"taskId\":" + task + "}").getJSONArray("result");
        assertEquals("[Wang]", strings(kept, "contactor").toString());
    }

    @Test
    public void watchTasksSaveUpdateStatusAndDelete() throws Exception {
        // The extra fields set docValue "5" and emotionValueLower "-90" and try to force userId
        // 777, which the check at 1207 shows is ignored.
        long a = newTask(TOKEN, "alarm7-task-a", "alarmtaskkw one,two", ",\"docValue\":\"5\",\"emotionValueLower\":\"-90\",\"userId\":777");
        long b = newTask(TOKEN, "alarm7-task-b", "alarmtaskkw three", "");
        JSONObject info = post("/alarm/getWatchInfo", "{\"taskId\":" + a + "}").getJSONObject("result");
        assertEquals("alarmtaskkw one,two", info.getString("keyword"));
        assertEquals("-90", info.getString("emotionValueLower"));
        // An optional field that was never sent comes back as an empty string.
        assertEquals("", info.getString("mediaValue"));
        // userId is the caller's, whatever the body says
        assertEquals(1, queryCount("select count(*) from t_alarm_rule r join t_user u on u.userId=r.userId where u.userToken='token-alice' and r.taskId=" + a));

        // The update sends no docValue, yet 1213 still reads "5", so fields left out of the update
        // keep their stored values.
        assertEquals("Success", post("/alarm/updateWatchInfo", "{\"taskId\":" + a + ",\"title\":\"alarm7-task-a2\",\"keyword\":\"alarmtaskkw four\",\"mediaValue\":\"3\"}").getString("code"));
        info = post("/alarm/getWatchInfo", "{\"taskId\":" + a + "}").getJSONObject("result");
        assertEquals("alarm7-task-a2", info.getString("title"));
        assertEquals("3", info.getString("mediaValue"));
        assertEquals("5", info.getString("docValue"));

        // Only task b is switched to 0, and task a still reads 1, so a new task starts with status
        // 1.
        assertEquals("Success", post("/alarm/setWatchTaskStatus", "{\"taskId\":" + b + ",\"status\":0}").getString("code"));
        Map<Long, JSONObject> tasks = new HashMap<>();
        for (Object o : post("/alarm/getWatchTask", "{}").getJSONArray("result")) {
            tasks.put(((JSONObject) o).getLong("taskId"), (JSONObject) o);
        }
        assertEquals(1, tasks.get(a).getIntValue("status"));
        assertEquals(0, tasks.get(b).getIntValue("status"));
        assertEquals("alarmtaskkw three", tasks.get(b).getString("keyword"));

        // Once task b is deleted, reading it answers NO_TASK.
        assertEquals("Success", post("/alarm/deleteWatchTask", "{\"taskId\":" + b + "}").getString("code"));
        assertEquals(NO_TASK, post("/alarm/getWatchInfo", "{\"taskId\":" + b + "}").getString("msg"));

        // mistakes: no keyword, no taskId, another user's task, a non-numeric id
        assertEquals(PARAMS_ERROR, post("/alarm/saveWatchInfo", "{\"title\":\"alarm7-x\"}").getString("msg"));
        // An update must name its task.
        assertEquals(PARAMS_ERROR, post("/alarm/updateWatchInfo", "{\"title\":\"t\",\"keyword\":\"k\"}").getString("msg"));
        assertEquals(NO_TASK, postAs("token-bob", "/alarm/setWatchTaskStatus", "{\"taskId\":" + a + ",\"status\":0}").getString("msg"));
        assertEquals(NO_TASK, postAs("token-bob", "/alarm/deleteWatchTask", "{\"taskId\":" + a + "}").getString("msg"));
        assertEquals(PARAMS_ERROR, post("/alarm/getWatchInfo", "{\"taskId\":\"x\"}").getString("msg"));
    }

    @Test
    public void emotionAndSourceFacetsOverTaskKeywords() throws Exception {
        // A comma separates alternatives, and the words of one alternative must all occur. So f1
        // matches "alarmfacetkw dam", f2 and f3 match alarmfacetkw2, f4 lacks "dam" and never
        // matches, and f5 matches but is three days old.
        long task = newTask(TOKEN, "alarm7-facets", "alarmfacetkw dam,alarmfacetkw2", "");
        indexBoth(doc("alarm7-f1", "alarmfacetkw dam broke", 60000, -1, -40, "News", "outlet-f1"),
                doc("alarm7-f2", "alarmfacetkw2 flood", 120000, 0, -10, "Weibo", "outlet-f1"),
                doc("alarm7-f3", "alarmfacetkw2 rain", 180000, -1, 5, "WeiboV", "outlet-f2"),
                doc("alarm7-f4", "alarmfacetkw without the other word", 240000, 1, 5, "News", "outlet-f3"),
                doc("alarm7-f5", "alarmfacetkw2 old news", 3 * 86400000L, 1, 5, "News", "outlet-f3"));
        String id = "\"taskId\":\"" + task + "\"";

        // Within day "1" this split follows emotionScore, not emotionTendency. The scores -40, -10
        // and 5 of f1, f2 and f3 give one negative, two neutral and three in all.
        Map<String, JSONObject> split = byName(post("/alarm/getNewsStatistic", "{" + id + ",\"day\":\"1\"}"));
        assertEquals(2, value(split, "中立舆情"));
        assertEquals(1, value(split, "负面舆情"));
        assertEquals(0, value(split, "正面舆情"));
        assertEquals(3, value(split, "全部舆情"));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A range covering the last 24 hours, which keeps f5 out.
        String dates = ",\"fromDtStr\":\"" + f.format(new Date(System.currentTimeMillis() - 86400000L))
                + "\",\"toDtStr\":\"" + f.format(new Date()) + "\"";
        // This split follows emotionTendency: f1 and f3 are -1, giving 消极 (negative) 2, and f2 is
        // 0, giving 中立 (neutral) 1.
        Map<String, JSONObject> tendency = byName(post("/alarm/getEmotionTendency", "{" + id + dates + "}"));
        assertEquals(2, value(tendency, "消极态度"));
        assertEquals(1, value(tendency, "中立态度"));
        assertEquals(0, value(tendency, "积极态度"));

        // News maps to 新闻 and both Weibo and WeiboV map to 微博, so three source values give only
        // two facets.
        Map<String, JSONObject> sources = byName(post("/alarm/getSentimentSourceFacet", "{" + id + dates + ",\"facetField\":\"source\"}"));
        assertEquals(2, sources.size());
        assertEquals(1, value(sources, "新闻"));
        assertEquals(2, value(sources, "微博"));

        // f1 and f2 share outlet-f1 and f3 has outlet-f2.
        Map<String, JSONObject> outlets = byName(post("/alarm/getSentimentFacet", "{" + id + dates + ",\"facetField\":\"parent_source\"}"));
        assertEquals(2, value(outlets, "outlet-f1"));
        assertEquals(1, value(outlets, "outlet-f2"));

        Map<String, JSONObject> nicks = byName(post("/alarm/getSenSourceFacet", "{" + id + ",\"day\":\"1\"}"));
        assertEquals(2, nicks.size());
        assertEquals(2, value(nicks, "outlet-f1"));
        // The negative count follows emotionTendency -1. outlet-f2's only article has score 5 and
        // still counts as negative, while f2, with tendency 0 and score -10, does not.
        Map<String, JSONObject> withNegative = byName(post("/alarm/getSenSourceFacet2", "{" + id + ",\"day\":\"1\"}"));
        assertEquals(2, value(withNegative, "outlet-f1"));
        assertEquals(1, withNegative.get("outlet-f1").getLongValue("negative"));
        assertEquals(1, withNegative.get("outlet-f2").getLongValue("negative"));

        // mistakes: a non-numeric task, another user's task, a reversed date range
        assertEquals(PARAMS_ERROR, post("/alarm/getNewsStatistic", "{\"taskId\":\"abc\"}").getString("msg"));
        assertEquals(NO_TASK, postAs("token-bob", "/alarm/getSenSourceFacet2", "{" + id + "}").getString("msg"));
        // from is now and to is the epoch, a reversed range.
        String reversed = ",\"fromDtStr\":\"" + f.format(new Date()) + "\",\"toDtStr\":\"" + f.format(new Date(0)) + "\"";
        assertEquals(PARAMS_ERROR, post("/alarm/getSentimentFacet", "{" + id + reversed + ",\"facetField\":\"source\"}").getString("msg"));
    }

    @Test
    public void newsCountGradeAndAlarmNewsOfATask() throws Exception {
        long task = newTask(TOKEN, "alarm7-news", "alarmnewskw",
                ",\"emotionValueLower\":\"-100\",\"emotionValueUpper\":\"-60\",\"mediaValue\":\"2\"");
        long quiet = newTask(TOKEN, "alarm7-quiet", "alarmquietkw", ",\"emotionValueLower\":\"-100\",\"emotionValueUpper\":\"0\",\"mediaValue\":\"1\"");
        // now is cut to the whole minute and moved 10 minutes back. So times[0] and times[1], at
        // +20 s and +10 s, share one minute, and times[2], 5 minutes earlier, has a minute of its
        // own.
        long now = System.currentTimeMillis() / 60000 * 60000 - 600000;
        JSONObject n1 = doc("alarm7-n1", "alarmnewskw first", 0, -1, -99, "News", "outlet-n1");
        JSONObject n2 = doc("alarm7-n2", "alarmnewskw second", 0, -1, -30, "News", "outlet-n1");
        JSONObject n3 = doc("alarm7-n3", "alarmnewskw third", 0, 0, -80, "News", "outlet-n2");
        // n1 is the newest and n3 the oldest, which fixes the record order checked at 1306 and
        // 1307.
        long[] times = {now + 20000, now + 10000, now - 300000};
        JSONObject[] docs = {n1, n2, n3};
        for (int i = 0; i < 3; i++) {
            docs[i].put("pubTime", times[i]);
            docs[i].put("pubTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(times[i])));
        }
        // Cluster x holds n1 and n2, and cluster y holds n3.
        n1.put("cluster", "alarm7-cluster-x");
        n2.put("cluster", "alarm7-cluster-x");
        n3.put("cluster", "alarm7-cluster-y");
        indexBoth(n1, n2, n3);
        String id = "{\"taskId\":\"" + task + "\"";

        JSONArray records = post("/alarm/news", id + ",\"day\":\"1\"}").getJSONObject("result").getJSONArray("records");
        assertEquals(3, records.size());
        assertEquals("alarmnewskw first", records.getJSONObject(0).getString("title"));
        assertEquals("alarmnewskw third", records.getJSONObject(2).getString("title"));
        assertEquals("[\"alarmnewskw\"]", records.getJSONObject(0).getJSONArray("keywords").toJSONString());
        // highlight words are the terms of "alarmnewskw AND first OR alarmnewskw AND third"
        long either = newTask(TOKEN, "alarm7-either", "alarmnewskw first,alarmnewskw third", "");
        JSONArray hits = post("/alarm/news", "{\"taskId\":\"" + either + "\",\"day\":\"1\"}").getJSONObject("result").getJSONArray("records");
        // A TreeSet sorts the highlight words, because their order in the answer is not fixed.
        assertEquals("[alarmnewskw, first]", new TreeSet<>(hits.getJSONObject(0).getJSONArray("keywords").toJavaList(String.class)).toString());

        assertEquals(3, post("/alarm/statistic", id + ",\"day\":\"1\"}").getJSONObject("result").getIntValue("newsValue"));

        // docValue counts all three matches, minEmotionValue is the lowest of the scores -99, -30
        // and -80, and mediaValue 2 counts the two distinct outlets.
        JSONObject grade = post("/alarm/getAlarmGrade", id + "}").getJSONObject("result");
        assertEquals("红色", grade.getString("alarmGrade"));
        assertEquals(3, grade.getIntValue("docValue"));
        assertEquals(-99, grade.getIntValue("minEmotionValue"));
        assertEquals(2, grade.getIntValue("mediaValue"));
        // A task with no matching documents grades as 正常 (normal) with docValue 0.
        JSONObject calm = post("/alarm/getAlarmGrade", "{\"taskId\":\"" + quiet + "\"}").getJSONObject("result");
        assertEquals("正常", calm.getString("alarmGrade"));
        assertEquals(0, calm.getIntValue("docValue"));

        // per cluster: all articles and those within the task's emotion bounds; per minute: the
        // outlet count, only for minutes that reach the task's media value
        Map<String, JSONObject> alarm = byName(post("/alarm/getAlarmNews", id + ",\"day\":\"1\"}"));
        // Of cluster x's scores -99 and -30, only -99 lies within the task's bounds of -100 to
        // -60. Cluster y's n3, at -80, does lie within them.
        assertEquals(2, alarm.get("alarm7-cluster-x").getIntValue("articleValue"));
        assertEquals(1, alarm.get("alarm7-cluster-x").getIntValue("emotionValue"));
        assertEquals(1, alarm.get("alarm7-cluster-y").getIntValue("emotionValue"));
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The minute of times[0] holds n1 and n2 and reports 2, which reaches the task's
        // mediaValue of 2. The minute of times[2] holds only n3, so it is left out.
        assertEquals(2, alarm.get(minute.format(new Date(times[0]))).getIntValue("mediaValue"));
        assertNull(alarm.get(minute.format(new Date(times[2]))));

        // mistakes: news needs one numeric task, alarm news a concrete one
        assertEquals(PARAMS_ERROR, post("/alarm/news", "{\"taskId\":\"all\"}").getString("msg"));
        assertEquals(NO_TASK, post("/alarm/getAlarmNews", "{\"taskId\":\"all\"}").getString("msg"));
        assertEquals(NO_TASK, postAs("token-bob", "/alarm/getAlarmGrade", id + "}").getString("msg"));
    }

    @Test
    public void allTasksOfTheUserAreOredTogether() throws Exception {
        // c1 matches the first task and c2 the second, while c3 lacks "one" and matches neither.
        // That gives 2 under "all" and 1 under task b.
        newTask("token-carol", "alarm7-carol-a", "alarmcarolkw one", "");
        long b = newTask("token-carol", "alarm7-carol-b", "alarmcarolkw2", "");
        indexBoth(doc("alarm7-c1", "alarmcarolkw one here", 60000, 1, 10, "News", "outlet-c1"),
                doc("alarm7-c2", "alarmcarolkw2 there", 60000, 0, 0, "News", "outlet-c2"),
                doc("alarm7-c3", "alarmcarolkw alone", 60000, 0, 0, "News", "outlet-c3"));
        assertEquals(2, postAs("token-carol", "/alarm/statistic", "{\"taskId\":\"all\",\"day\":\"1\"}").getJSONObject("result").getIntValue("newsValue"));
        assertEquals(1, postAs("token-carol", "/alarm/statistic", "{\"taskId\":\"" + b + "\",\"day\":\"1\"}").getJSONObject("result").getIntValue("newsValue"));
        // Without a taskId, every task of the user is searched. c1's score of 10 makes it the only
        // positive article.
        Map<String, JSONObject> split = byName(postAs("token-carol", "/alarm/getNewsStatistic", "{\"day\":\"1\"}"));
        assertEquals(1, value(split, "正面舆情"));
        assertEquals(2, value(split, "全部舆情"));
        // a user without tasks gets an empty list without searching
        assertEquals("[]", postAs("token-bob", "/alarm/statistic", "{}").getJSONArray("result").toJSONString());
    }

    /**
     * Joins the answer as "name=value" entries in the order returned, so the assertions below also
     * check the order.
     */
    private static String regions(JSONObject answer) {
        return answer.getJSONArray("result").stream().map(o -> ((JSONObject) o).getString("name") + "=" + ((JSONObject) o).getLongValue("value"))
                .collect(java.util.stream.Collectors.joining(","));
    }

    @Test
    public void citySentimentCountsTaskKeywordsPerRegion() throws Exception {
        long task = newTask(TOKEN, "alarm7-city", "alarmcitykw", "");
        // r4 lies in 唐山市 but lacks the keyword, so it is not counted.
        indexBoth(doc("alarm7-r1", "石家庄市 alarmcitykw one", 60000, 0, 0, "News", "o"),
                doc("alarm7-r2", "石家庄市 alarmcitykw two", 60000, 0, 0, "News", "o"),
                doc("alarm7-r3", "唐山市 alarmcitykw three", 60000, 0, 0, "News", "o"),
                doc("alarm7-r4", "唐山市 without the word", 60000, 0, 0, "News", "o"));
        long now = System.currentTimeMillis();
        // fromDt and toDt are sent here as epoch milliseconds, covering the last 24 hours.
        String range = ",\"fromDt\":" + (now - 86400000L) + ",\"toDt\":" + now + ",\"taskId\":\"" + task + "\"}";
        // By province, only the cities with hits are listed. With regionNames, every requested
        // name is listed, even with a count of 0.
        assertEquals("石家庄市=2,唐山市=1", regions(post("/alarm/getCitySentimentValue", "{\"Province\":\"河北\"" + range)));
        assertEquals("唐山市=1,长安区=0", regions(post("/alarm/getCitySentimentValue", "{\"regionNames\":[\"唐山市\",\"长安区\"]" + range)));
        // Without fromDt and toDt, the request is malformed.
        assertEquals(PARAMS_ERROR, post("/alarm/getCitySentimentValue", "{\"Province\":\"河北\",\"taskId\":\"" + task + "\"}").getString("msg"));
    }

    @Test
    public void alarmHistoryInRangeNewestFirst() throws Exception {
        long a = newTask(TOKEN, "alarm7-history-a", "alarmhistkw", ",\"mediaValue\":\"7\"");
        long b = newTask(TOKEN, "alarm7-history-b", "alarmhistkw2", "");
        // queryCount reads any single number, here the caller's userId.
        long user = queryCount("select userId from t_user where userToken='" + TOKEN + "'");
        // Three rows fall inside the queried range, two for task a and one for task b. The fourth
        // row, with values 99, lies a month later and is excluded.
        sql("insert into t_alarm_info(userId,taskId,articleValue,emotionValue,mediaValue,`time`) values "
                + "(" + user + "," + a + ",30,2,5,'2001-05-01 10:00:00'),(" + user + "," + b + ",12,0,1,'2001-05-01 12:00:00'),"
                + "(" + user + "," + a + ",40,3,6,'2001-05-02 09:00:00'),(" + user + "," + a + ",99,9,9,'2001-06-01 09:00:00')");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The bounds are epoch milliseconds in the JVM's default time zone, sent as strings.
        String range = "\"fromDt\":\"" + f.parse("2001-05-01 00:00:00").getTime() + "\",\"toDt\":\"" + f.parse("2001-05-03 00:00:00").getTime() + "\"";

        JSONArray all = post("/alarm/getAlarmInfo", "{" + range + "}").getJSONArray("result");
        assertEquals(3, all.size());
        assertEquals("2001-05-02 09:00:00", all.getJSONObject(0).getString("timeStr"));
        assertEquals("2001-05-01 10:00:00", all.getJSONObject(2).getString("timeStr"));
        // Only task a's two rows remain, newest first. Each row carries the task's current
        // settings, so the rule's mediaValue "7" appears next to the stored alarm value 6.
        JSONArray ofA = post("/alarm/getAlarmInfo", "{\"taskId\":\"" + a + "\"," + range + "}").getJSONArray("result");
        assertEquals(2, ofA.size());
        JSONObject newest = ofA.getJSONObject(0);
        assertEquals(40, newest.getIntValue("articleValue"));
        assertEquals(6, newest.getIntValue("mediaValue"));
        assertEquals("alarm7-history-a", newest.getJSONObject("alarmWatchInfoBean").getString("title"));
        assertEquals("7", newest.getJSONObject("alarmWatchInfoBean").getString("mediaValue"));

        // A taskId without a range is rejected.
        assertEquals(PARAMS_ERROR, post("/alarm/getAlarmInfo", "{\"taskId\":\"" + a + "\"}").getString("msg"));
    }
}
