/*
 * Seeds media-library categories into t_category_medialib and five news documents once for the
 * class, then posts to the /catSite and /dp/catSite endpoints and checks category lists,
 * per-category counts, news pages, cluster news and detail. The fixture's publish times and topic
 * ids give the expected answers. The helpers reduce each JSON answer to an ordered map, so one
 * string comparison checks both content and order.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Media-library categories (/catSite) and their big screen (/dp/catSite). */
public class CategorySiteTest extends WebAppTestBase {
    private static final long HOUR = 3600_000L;

    @BeforeClass
    public static void fixtures() throws Exception {
        // Deleting the same spiderTopicIds before inserting lets the class rerun without duplicate
        // rows; the -1 row is the catch-all category that list calls return but facet calls leave
        // out.
        sql("delete from t_category_medialib where spiderTopicId in (-1, 880901, 880902)",
                "insert into t_category_medialib(spiderTopicId,sourceId,comment,category) values"
                        + "(880901,880201,'站点甲','时政'),(880901,880202,'站点乙','时政'),"
                        + "(880902,880203,'站点丙','财经'),(-1,0,'全部','全部')");
        // Times are whole hours apart, so newest-first order is catsite-3, -2, -1, -4, -5. Topic
        // 880901 holds three documents and 880902 holds two, and cluster 88021001 holds catsite-1
        // and catsite-3.
        long now = System.currentTimeMillis();
        JSONObject[] docs = {
                doc("catsite-1", now - 3 * HOUR, 880901, 88021001),
                doc("catsite-2", now - 2 * HOUR, 880902, 88021002),
                doc("catsite-3", now - HOUR, 880901, 88021001),
                doc("catsite-4", now - 4 * HOUR, 880901, 88021003),
                doc("catsite-5", now - 5 * HOUR, 880902, 88021004)};
        index(1, docs);
        index(2, docs);
    }

    /**
     * The title "catsite news " plus the id is what the detail test reads back.
     */
    private static JSONObject doc(String id, long pubTime, int spiderTopicId, long clusterId) {
        JSONObject doc = news(id, "catsite news " + id, pubTime);
        doc.put("spiderTopicId", spiderTopicId);
        doc.put("clusterId", clusterId);
        return doc;
    }

    /** docId=category of this class's documents in a page of news, in answer order. */
    private static Map<String, String> categories(JSONObject answer) {
        // A LinkedHashMap keeps answer order for the toString comparisons, and the prefix filter
        // drops any other documents that share the index.
        Map<String, String> map = new LinkedHashMap<>();
        for (Object o : answer.getJSONObject("result").getJSONArray("records")) {
            JSONObject news = (JSONObject) o;
            if (news.getString("docId").startsWith("catsite-")) {
                map.put(news.getString("docId"), news.getString("category"));
            }
        }
        return map;
    }

    /**
     * Maps the integer idField of each entry to its valueField as a string, in list order; a
     * repeated id keeps its last value.
     */
    private static Map<Integer, String> byId(JSONArray list, String idField, String valueField) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (Object o : list) {
            map.put(((JSONObject) o).getInteger(idField), ((JSONObject) o).getString(valueField));
        }
        return map;
    }

    @Test
    public void categoriesAndArticleCountsPerCategory() throws Exception {
        for (String path : new String[]{"/catSite/getCatHot", "/dp/catSite/getCatHot"}) {
            Map<Integer, String> cats = byId(post(path, "{}").getJSONArray("result"), "spiderTopicId", "category");
            assertEquals("全部", cats.get(-1));
            assertEquals("时政", cats.get(880901));
            assertEquals("财经", cats.get(880902));
        }
        for (String path : new String[]{"/catSite/getMediaLibInfo", "/dp/catSite/getMediaLibInfo"}) {
            JSONArray facets = post(path, "{}").getJSONArray("result");
            assertEquals("时政", byId(facets, "spiderTopicId", "name").get(880901));
            // Facet values come back as strings: "3" is the count of the three 880901 documents.
            assertEquals("3", byId(facets, "spiderTopicId", "value").get(880901));
            assertEquals("财经", byId(facets, "spiderTopicId", "name").get(880902));
            assertEquals("2", byId(facets, "spiderTopicId", "value").get(880902));
            // Unlike getCatHot, the facets carry no entry for the catch-all -1 category.
            assertTrue(!byId(facets, "spiderTopicId", "name").containsKey(-1));
        }
    }

    @Test
    public void categoryNewsClusterAndDetail() throws Exception {
        // Only topic 880901 documents appear, newest first: 1, 3 and 4 hours old.
        assertEquals("{catsite-3=时政, catsite-1=时政, catsite-4=时政}", categories(post("/catSite/news", "{\"spiderTopicId\":880901}")).toString());
        // spiderTopicId -1 spans every category; size 50 makes room for all five documents on one
        // page.
        assertEquals("{catsite-3=时政, catsite-2=财经, catsite-1=时政, catsite-4=时政, catsite-5=财经}",
                categories(post("/catSite/news", "{\"spiderTopicId\":-1,\"size\":50}")).toString());
        // An unknown topic gives an empty result array, while a missing spiderTopicId gives the
        // error message.
        assertEquals("[]", post("/catSite/news", "{\"spiderTopicId\":5555}").getJSONArray("result").toString());
        assertEquals("参数错误", post("/catSite/news", "{}").getString("msg"));
        assertEquals("{catsite-2=财经, catsite-5=财经}", categories(post("/dp/catSite/news", "{\"spiderTopicId\":880902,\"size\":20}")).toString());
        assertEquals("参数错误", post("/dp/catSite/news", "{\"spiderTopicId\":\"x\"}").getString("msg"));

        // clusterId goes in as a string; both cluster members are returned newest first.
        JSONObject related = post("/catSite/relatedNews", "{\"clusterId\":\"88021001\"}").getJSONObject("result");
        assertEquals(2, related.getIntValue("totalCount"));
        assertEquals("catsite-3", related.getJSONArray("records").getJSONObject(0).getString("docId"));
        assertEquals("catsite-1", related.getJSONArray("records").getJSONObject(1).getString("docId"));

        assertEquals("catsite news catsite-2", post("/catSite/newsDetail", "{\"docId\":\"catsite-2\"}").getJSONObject("result").getString("title"));
        assertEquals("参数错误", post("/catSite/newsDetail", "{}").getString("msg"));
    }
}
