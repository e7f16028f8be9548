/*
 * Drives the /analysis endpoints through HTTP posts and direct SQL, checking both the JSON answers
 * and the rows left in t_analysis_req, t_analysis_req_record, t_analysis_queue and
 * t_analysis_result. ycdata submits an article and returns its request id, and finish then writes
 * the rows that mark that request complete, so later calls see a finished analysis. urls narrows
 * list answers to one test's own URLs, so rows from other tests do not disturb the assertions.
 * Requests made with the default token are expected to be visible to token-bob, while token-carol
 * sees none of them, and most tests check that boundary beside the success path.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** /analysis/*: weibo and original-article (yc) analysis requests, their records, results and history. */
public class AnalysisTest extends WebAppTestBase {
    private static final String WEIBO = "http://weibo.com/1234567890/AbCdEfGhI";

    /** Submits an original article; returns the request id the service answers with. */
    private static long ycdata(String url, String title, String createAt) throws Exception {
        // The author is stored as "auth-" plus the title, the content as "body of " plus the
        // title, and the two image URLs as an array; the details test reads all three back.
        JSONObject r = post("/analysis/ycdata", "{\"url\":\"" + url + "\",\"title\":\"" + title + "\",\"author\":\"auth-" + title
                + "\",\"source\":\"src\",\"createAt\":\"" + createAt + "\",\"deadline\":\"2024-06-01 00:00:00\",\"content\":\"body of "
                + title + "\",\"profileImageURL\":[\"http://img/1.png\",\"http://img/2.png\"],\"thumbs\":5,\"comments\":7,\"relaId\":42,\"reads\":100}");
        // Fails the calling test unless the submission was accepted, so callers can use the
        // returned id without further checks.
        assertEquals("分析任务添加成功", r.getString("msg"));
        return r.getLongValue("result");
    }

    /** What the analysis worker would leave: the request finished at modifyTime with a stored result JSON. */
    private static void finish(long reqId, String modifyTime, String resultJson) throws Exception {
        // The order matters: the result row is inserted first so that LAST_INSERT_ID() in the next
        // statement links the record to it; ownerId and url are copied from the request, and the
        // same modifyTime goes into both result and request, which the history test later expects
        // back.
        sql("INSERT INTO t_analysis_result(modifyTime,ownerId,resultJson,url) SELECT '" + modifyTime + "',ownerId,'" + resultJson + "',url FROM t_analysis_req WHERE id=" + reqId,
                "UPDATE t_analysis_req_record SET resultId=LAST_INSERT_ID() WHERE id=(SELECT recordId FROM t_analysis_req WHERE id=" + reqId + ")",
                "UPDATE t_analysis_req SET status=1, modifyTime='" + modifyTime + "' WHERE id=" + reqId,
                "UPDATE t_analysis_queue SET status='SUCCESSFUL' WHERE url=(SELECT url FROM t_analysis_req WHERE id=" + reqId + ")");
    }

    /**
     * Keeps the order of the answer, so assertions on the returned list also check the service's
     * ordering; an item without a url would throw at startsWith.
     */
    private static List<String> urls(JSONArray items, String prefix) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String url = items.getJSONObject(i).getString("url");
            if (url.startsWith(prefix)) {
                urls.add(url);
            }
        }
        return urls;
    }

    @Test
    public void addReadsForwardsQueuesRequestAndGroupSeesIt() throws Exception {
        // A second add for the same URL gets a different message, and the count between the two
        // calls shows that exactly one pending type-1 queue row exists.
        assertEquals("分析任务添加成功", post("/analysis/add", "{\"url\":\"" + WEIBO + "\",\"type\":\"1\"}").getString("msg"));
        assertEquals(1, queryCount("select count(*) from t_analysis_queue where url='" + WEIBO + "' and status='PENDING' and type=1"));
        assertEquals("分析任务已存在", post("/analysis/add", "{\"url\":\"" + WEIBO + "\",\"type\":\"1\"}").getString("msg"));

        // listReqTask type 1 merges the group (bob is in alice's group 1001, carol is not)
        JSONArray bobs = postAs("token-bob", "/analysis/listReqTask", "{\"type\":\"1\"}").getJSONArray("result");
        // findFirst().get() throws if bob's list lacks the URL, which fails the test as surely as
        // an assertion would.
        JSONObject req = bobs.stream().map(o -> (JSONObject) o).filter(o -> WEIBO.equals(o.getString("url"))).findFirst().get();
        assertEquals("Running", req.getString("status"));
        assertEquals("WEI_BO", req.getString("type"));
        // Only the absence of WEIBO is checked, so other requests carol can see do not affect the
        // result.
        assertEquals("[]", urls(postAs("token-carol", "/analysis/listReqTask", "{\"type\":\"1\"}").getJSONArray("result"), WEIBO).toString());

        // ids are passed as strings; for carol the same id yields an empty array rather than an
        // error message.
        JSONArray status = post("/analysis/listReqStatus", "{\"ids\":[\"" + req.getString("id") + "\"]}").getJSONArray("result");
        assertEquals("Running", status.getJSONObject(0).getString("status"));
        assertEquals(0, postAs("token-carol", "/analysis/listReqStatus", "{\"ids\":[\"" + req.getString("id") + "\"]}").getJSONArray("result").size());
    }

    @Test
    public void addRejectsCountsOutOfBoundsBadUrlsAndMissingFields() throws Exception {
        // The URL suffixes LowForwrd, TooManyFw and NoSuchOne each draw a different message from
        // the forward-count check, and the count below confirms that neither of the first two left
        // a request row.
        assertEquals("分析成功，转发微博人数过少，不适合聚类", post("/analysis/add", "{\"url\":\"http://weibo.com/1234567890/LowForwrd\",\"type\":\"1\"}").getString("msg"));
        assertEquals("微博参数超限", post("/analysis/add", "{\"url\":\"http://weibo.com/1234567890/TooManyFw\",\"type\":\"1\"}").getString("msg"));
        assertEquals("查询微博转发数错误", post("/analysis/add", "{\"url\":\"http://weibo.com/1234567890/NoSuchOne\",\"type\":\"1\"}").getString("msg"));
        assertEquals("错误的url", post("/analysis/add", "{\"url\":\"http://weibo.com/12/x\",\"type\":\"1\"}").getString("msg"));
        // type "0" is refused by add even for a well-formed Weibo URL.
        assertEquals("参数错误", post("/analysis/add", "{\"url\":\"" + WEIBO + "\",\"type\":\"0\"}").getString("msg"));
        assertEquals(0, queryCount("select count(*) from t_analysis_req where url like '%LowForwrd' or url like '%TooManyFw'"));
        // A missing type and an empty ids array are both reported as parameter errors.
        assertEquals("参数错误", post("/analysis/listReqTask", "{}").getString("msg"));
        assertEquals("参数错误", post("/analysis/listReqStatus", "{\"ids\":[]}").getString("msg"));
    }

    @Test
    public void ycdataStoresRecordThatDetailsAndStatusShow() throws Exception {
        long id = ycdata("http://news.example/h9-yc-detail", "detail", "2024-05-01 10:00:00");
        JSONObject record = post("/analysis/getArticleDetails", "{\"id\":\"" + id + "\"}").getJSONObject("result");
        assertEquals(id, record.getLongValue("id"));
        assertEquals("detail", record.getString("screenName"));
        assertEquals("auth-detail", record.getString("uid"));
        assertEquals("body of detail", record.getString("content"));
        // The two-element image array comes back joined with ';' into a single string.
        assertEquals("http://img/1.png;http://img/2.png", record.getString("profileImageURL"));
        assertEquals("2024-05-01 10:00:00", record.getString("createAt"));
        assertEquals(7, record.getIntValue("comments"));
        assertEquals(100, record.getIntValue("reads"));
        assertEquals("YUAN_CHUANG", record.getString("type"));
        // The join is on analisisId=recordId, so the queue entry points at the request's record,
        // not at the request id.
        assertEquals(1, queryCount("select count(*) from t_analysis_queue q join t_analysis_req r on q.analisisId=r.recordId where r.id=" + id));
        // With no result row yet, getYcResult reports the running message instead of a result.
        assertEquals("分析任务正在运行", post("/analysis/getYcResult", "{\"id\":\"" + id + "\"}").getString("msg"));

        // another group's user gets no record; comments missing rolls the whole submission back
        assertNull(postAs("token-carol", "/analysis/getArticleDetails", "{\"id\":\"" + id + "\"}").get("result"));
        // Without comments and the other fields the whole call answers code Failed, and the count
        // below shows no request row survived.
        assertEquals("Failed", post("/analysis/ycdata", "{\"url\":\"http://news.example/h9-yc-broken\",\"title\":\"t\"}").getString("code"));
        assertEquals(0, queryCount("select count(*) from t_analysis_req where url='http://news.example/h9-yc-broken'"));
        // An unknown numeric id is a parameter error, while a non-numeric one gives the
        // data-failure message.
        assertEquals("参数错误", post("/analysis/getYcResult", "{\"id\":\"999999\"}").getString("msg"));
        assertEquals("获取数据失败", post("/analysis/getArticleDetails", "{\"id\":\"x\"}").getString("msg"));
    }

    @Test
    public void finishedAnalysesListWithResultsAndHistory() throws Exception {
        long a = ycdata("http://news.example/h9-fin-a", "fin-a", "2024-05-02 08:00:00");
        long b = ycdata("http://news.example/h9-fin-b", "fin-b", "2024-05-03 08:00:00");
        // b finishes a day after a, so the newest-first order below has exactly one right answer.
        finish(a, "2024-05-03 08:00:00", "{\"score\":81,\"words\":[\"alpha\"],\"graph\":{\"n\":2}}");
        finish(b, "2024-05-04 09:00:00", "{\"score\":64,\"words\":[\"gamma\"],\"graph\":{\"n\":1}}");

        // newest finished first
        assertEquals("[http://news.example/h9-fin-b, http://news.example/h9-fin-a]",
                urls(post("/analysis/list", "{\"type\":\"0\"}").getJSONArray("result"), "http://news.example/h9-fin").toString());

        // The stored result JSON comes back as an object with the request's url added beside its
        // own keys.
        JSONObject full = post("/analysis/analysisResult", "{\"id\":\"" + a + "\"}").getJSONObject("result");
        assertEquals(81, full.getIntValue("score"));
        assertEquals("http://news.example/h9-fin-a", full.getString("url"));
        // blank lists top-level keys to drop, comma separated: from {score, words, graph} plus
        // url, dropping words and graph leaves score and url; the TreeSet sorts the keys so map
        // order does not matter.
        JSONObject trimmed = post("/analysis/analysisResult", "{\"id\":\"" + b + "\",\"blank\":\"words,graph\"}").getJSONObject("result");
        assertEquals("[score, url]", new java.util.TreeSet<>(trimmed.keySet()).toString());
        assertEquals("分析结果不存在", postAs("token-carol", "/analysis/analysisResult", "{\"id\":\"" + a + "\"}").getString("msg"));

        // getYcResult returns the result as a JSON string, hence the extra parse.
        JSONObject yc = post("/analysis/getYcResult", "{\"id\":\"" + b + "\"}");
        assertEquals(64, JSON.parseObject(yc.getString("result")).getIntValue("score"));

        JSONArray history = post("/analysis/listHistory", "{\"url\":\"http://news.example/h9-fin-a\",\"type\":\"0\"}").getJSONArray("result");
        assertEquals(1, history.size());
        // History entries are epoch milliseconds; formatted in the JVM's default zone they must
        // reproduce the modifyTime passed to finish.
        String at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(history.getLongValue(0)));
        assertEquals("2024-05-03 08:00:00", at);
        JSONObject old = post("/analysis/listHistoryResult", "{\"url\":\"http://news.example/h9-fin-a\",\"type\":\"0\",\"modifyTime\":\"" + at + "\"}").getJSONObject("result");
        assertEquals("[\"alpha\"]", old.getJSONArray("words").toJSONString());
        // The lookup needs the exact modifyTime: one second later finds nothing.
        assertEquals("获取数据失败", post("/analysis/listHistoryResult", "{\"url\":\"http://news.example/h9-fin-a\",\"type\":\"0\",\"modifyTime\":\"2024-05-03 08:00:01\"}").getString("msg"));
    }

    @Test
    public void reAnalysisRequeuesAndDeleteHidesRequest() throws Exception {
        String url = "http://news.example/h9-re";
        long id = ycdata(url, "re", "2024-05-05 08:00:00");
        // A request whose analysis is still pending cannot be re-run yet.
        assertEquals("分析任务已存在", post("/analysis/reAnalysis", "{\"id\":\"" + id + "\"}").getString("msg"));
        finish(id, "2024-05-06 08:00:00", "{\"score\":1}");

        assertEquals("分析任务添加成功", post("/analysis/reAnalysis", "{\"id\":\"" + id + "\"}").getString("msg"));
        // Re-running marks the finished request -2 and creates a new request with status 2 and a
        // second record for the same URL, found here as the largest id for that URL.
        assertEquals(-2, queryCount("select status from t_analysis_req where id=" + id));
        long again = queryCount("select max(id) from t_analysis_req where url='" + url + "'");
        assertEquals(2, queryCount("select status from t_analysis_req where id=" + again));
        assertEquals(2, queryCount("select count(*) from t_analysis_req_record where url='" + url + "'"));
        assertEquals("分析任务正在运行", post("/analysis/getYcResult", "{\"id\":\"" + again + "\"}").getString("msg"));
        // For a user outside the owner's group the new request is reported as a missing record.
        assertEquals("record_not_exist", postAs("token-carol", "/analysis/reAnalysis", "{\"id\":\"" + again + "\"}").getString("msg"));

        // the superseded run stays in the history until the request is deleted
        assertEquals(1, post("/analysis/listHistory", "{\"url\":\"" + url + "\",\"type\":\"0\"}").getJSONArray("result").size());
        assertEquals("Success", post("/analysis/delete", "{\"id\":\"" + id + "\"}").getString("code"));
        // Deleting sets status -1, and the history for that URL is empty afterwards.
        assertEquals(-1, queryCount("select status from t_analysis_req where id=" + id));
        assertEquals(0, post("/analysis/listHistory", "{\"url\":\"" + url + "\",\"type\":\"0\"}").getJSONArray("result").size());
        assertEquals("参数错误", post("/analysis/delete", "{\"id\":\"x\"}").getString("msg"));
        // a user outside the owner's group cannot delete the request
        assertEquals("参数错误", postAs("token-carol", "/analysis/delete", "{\"id\":\"" + again + "\"}").getString("msg"));
        // The refused delete left the new request's status unchanged.
        assertEquals(2, queryCount("select status from t_analysis_req where id=" + again));
        assertEquals("参数错误", post("/analysis/reAnalysis", "{}").getString("msg"));
    }
}
