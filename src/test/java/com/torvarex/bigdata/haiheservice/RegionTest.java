/*
 * Exercises the region endpoints against a made-up province tree and six documents, all set up
 * once for the class. The fixture writes province, city, area and alias rows, stores a keyword
 * config in t_config and indexes docs whose titles name those places, so each expected answer
 * follows from which titles contain which names. Requests take their keywords from topicId,
 * regionNames, cityId and countyId; the expected record lists are newest first, and facet maps are
 * sorted by name before they are compared. The last test waits until the config has been reloaded
 * before asserting on answers that depend on it.
 */
package com.torvarex.bigdata.haiheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * /region/* and /dp/region/*: keywords from the request, t_region_* rows, province.txt,
 * districtfilter.txt and the reloaded region_keywords config, answered from our own documents.
 */
public class RegionTest extends WebAppTestBase {
    /**
     * Maps province names to comma-separated keyword lists: 中国 maps to "*", and 测域省 lists 市辖区 next
     * to its two cities; the dp sentiment checks follow these lists.
     */
    private static final String CONFIG = "{\"中国\":\"*\",\"天津\":\"和平区,河东区\",\"河北\":\"石家庄市,唐山市\","
            + "\"测域省\":\"测域甲市,测域乙市,市辖区\",\"测域二省\":\"乙东区,甲东区\"}";

    @BeforeClass
    public static void fixtures() throws Exception {
        // REPLACE lets reruns write the same keys again; cities sit at multiples of 100 under
        // 960000 and areas under their city, e.g. 960101 under 960100.
        sql("REPLACE INTO t_region_province (code, name) VALUES (960000, '测域省')",
                "REPLACE INTO t_region_city (code, name, provinceCode) VALUES (960100, '测域甲市', 960000), (960200, '测域乙市', 960000)",
                "REPLACE INTO t_region_area (code, name, cityCode) VALUES (960101, '甲东区', 960100), (960102, '甲西区', 960100), (960201, '乙东区', 960200)",
                "REPLACE INTO t_region_alias (id, name, alias) VALUES (9601, '测域甲市', '甲市'), (9602, '甲西区', '甲西')",
                "UPDATE t_config SET detail='" + CONFIG + "', updateTime=NOW() WHERE type='region_keywords'");
        // rg-5 is pinned to noon two days back, while the other docs are 1 to 5 hours old.
        long now = System.currentTimeMillis(), h = 3600000L;
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.add(Calendar.DAY_OF_MONTH, -2);
        // Titles name the places each doc should match: rg-3 names 测域乙市 and 乙东区 but also 甲西区, and
        // rg-4 names 测域乙市 with 甲东区, so both also match the areas of 测域甲市.
        JSONObject[] docs = {
                doc("rg-1", "测域甲市 甲东区 rg一", "rg-cluster-甲", now - h, -1, -60, "rg-site-a", "rg-词一", "rg-词二"),
                doc("rg-2", "测域甲市 甲西区 rg二", "rg-cluster-甲", now - 2 * h, 1, 40, "rg-site-a", "rg-词一"),
                doc("rg-3", "测域乙市 乙东区 甲西区 rg三", "rg-cluster-乙", now - 3 * h, 0, 0, "rg-site-b", "rg-词三"),
                doc("rg-4", "测域乙市 甲东区 rg四", "rg-cluster-乙", now - 4 * h, -1, -40, "rg-site-c", "rg-词三"),
                doc("rg-5", "甲东区 rg五", "rg-cluster-旧", noon.getTimeInMillis(), -1, -30, "rg-site-d", "rg-词四"),
                doc("rg-6", "天津市 rg六", "rg-cluster-津", now - 5 * h, 0, 0, "rg-site-e", "rg-词五")};
        // Only rg-1 and rg-3 carry country 中国, which the "*" province filters on; rg-2 is marked
        // with source Weibo.
        docs[0].put("country", "中国");
        docs[1].put("source", "Weibo");
        docs[2].put("country", "中国");
        index(1, docs);
        index(2, docs);
    }

    /**
     * Wraps news(id, text, pubTime), whose text comes back as the title in the detail check, and
     * adds the cluster, a clusterId, the emotion fields, tbNickname as the site and
     * summaryKeywordList as the hot words.
     */
    private static JSONObject doc(String id, String text, String cluster, long pubTime, int tendency, int score,
                                  String nick, String... words) {
        JSONObject doc = news(id, text, pubTime);
        doc.put("cluster", cluster);
        // This is integer addition because indexOf returns an int: rg-cluster-甲 gives 9606000 + 0
        // + 1 = 9606001, 乙 9606002, 旧 9606003 and 津 9606004.
        doc.put("clusterId", 9606000 + "甲乙旧津".indexOf(cluster.charAt(cluster.length() - 1)) + 1);
        doc.put("emotionTendency", tendency);
        doc.put("emotionScore", score);
        doc.put("tbNickname", nick);
        doc.put("summaryKeywordList", words);
        return doc;
    }

    /**
     * Collects the docIds of result.records in answer order.
     */
    private static List<String> ids(JSONObject answer) {
        List<String> ids = new ArrayList<>();
        answer.getJSONObject("result").getJSONArray("records").forEach(r -> ids.add(((JSONObject) r).getString("docId")));
        return ids;
    }

    /** name → value of a facet-style answer. */
    private static Map<String, Long> facets(JSONObject answer) {
        // TreeMap sorts by name, so toString comparisons do not depend on the endpoint's order.
        Map<String, Long> map = new TreeMap<>();
        answer.getJSONArray("result").forEach(r -> map.put(((JSONObject) r).getString("name"), ((JSONObject) r).getLong("value")));
        return map;
    }

    private static String msg(String path, String json) throws Exception {
        return post(path, json).getString("msg");
    }

    @Test
    public void regionHotTopicGroupsClusters() throws Exception {
        // Both cities and their areas are keywords here, yet rg-cluster-旧 (rg-5) is not among the
        // titles.
        JSONArray records = post("/region/getHotTopic.do", "{\"topicId\":\"测域省\",\"regionNames\":[\"测域甲市\",\"测域乙市\"]}")
                .getJSONObject("result").getJSONArray("records");
        Map<String, String> topics = new TreeMap<>();
        records.forEach(r -> {
            JSONObject t = (JSONObject) r;
            topics.put(t.getString("title"), t.getLong("docValue") + "/" + t.getLong("emotionScore") + "/" + t.getLong("mediaCover"));
        });
        // 乙 holds rg-3 and rg-4, scores 0 and -40 averaging -20 on two sites; 甲 holds rg-1 and
        // rg-2, scores -60 and 40 averaging -10, both on rg-site-a, so its mediaCover is 1.
        assertEquals("{rg-cluster-乙=2/-20/2, rg-cluster-甲=2/-10/1}", topics.toString());
    }

    @Test
    public void regionNewsOfCityAreas() throws Exception {
        // 测域甲市 and its areas 甲东区 and 甲西区 match rg-1 to rg-5 (rg-3 through 甲西区, rg-4 and rg-5
        // through 甲东区); rg-6 names none of them.
        assertEquals("[rg-1, rg-2, rg-3, rg-4, rg-5]",
                ids(post("/region/news.do", "{\"topicId\":\"测域省\",\"regionNames\":[\"测域甲市\"],\"fq\":true}")).toString());
    }

    @Test
    public void regionKeywordRules() throws Exception {
        // county beats city; a filtered province (天津) takes the city itself; an area name falls back to getArea
        assertEquals("[rg-2, rg-3]", ids(post("/region/news.do",
                "{\"topicId\":\"测域省\",\"regionNames\":[\"测域乙市\"],\"countyId\":\"甲西区\",\"fq\":true}")).toString());
        // Above, countyId 甲西区 replaces 测域乙市 and leaves rg-2 and rg-3, the titles containing 甲西区;
        // here 天津 keeps 测域乙市 itself and matches only rg-3 and rg-4.
        assertEquals("[rg-3, rg-4]", ids(post("/region/news.do",
                "{\"topicId\":\"天津\",\"regionNames\":[\"测域乙市\"],\"fq\":true}")).toString());
        // Only rg-3's title contains 乙东区.
        assertEquals("[rg-3]", ids(post("/region/news.do",
                "{\"topicId\":\"测域省\",\"regionNames\":[\"乙东区\"],\"fq\":true}")).toString());
        // without fq, province.txt adds 天津市 for 天津
        assertEquals("[rg-6]", ids(post("/region/news.do",
                "{\"topicId\":\"天津\",\"regionNames\":[\"rg无词\"],\"cluster\":\"rg-cluster-津\"}")).toString());
        // For 测域省 the same request finds nothing: no title contains rg无词, and rg-6 names only 天津市.
        assertEquals("[]", ids(post("/region/news.do",
                "{\"topicId\":\"测域省\",\"regionNames\":[\"rg无词\"],\"cluster\":\"rg-cluster-津\"}")).toString());
        // An empty regionNames list is rejected, and so is an unknown city under fq.
        assertEquals("参数错误", msg("/region/news.do", "{\"topicId\":\"测域省\",\"regionNames\":[]}"));
        assertEquals("参数错误", msg("/region/getHotTopic.do", "{\"topicId\":\"测域省\",\"regionNames\":[\"无此市\"],\"fq\":true}"));
    }

    @Test
    public void regionRelatedNewsAndDetail() throws Exception {
        // Cluster 9606001 is rg-cluster-甲 (rg-1 and rg-2); size 1 returns the newer rg-1, while
        // totalCount stays 2.
        JSONObject related = post("/region/relatedNews.do", "{\"clusterId\":\"9606001\",\"size\":1}");
        assertEquals("[rg-1]", ids(related).toString());
        assertEquals(2, related.getJSONObject("result").getIntValue("totalCount"));

        JSONObject detail = post("/region/newsDetail.do", "{\"docId\":\"rg-3\"}").getJSONObject("result");
        // src is the tbNickname given to rg-3.
        assertEquals("rg-site-b", detail.getString("src"));
        assertEquals("测域乙市 乙东区 甲西区 rg三", detail.getString("title"));
        // A missing docId gives the parameter-error message, and an unknown one gives the
        // data-failure message.
        assertEquals("参数错误", msg("/region/newsDetail.do", "{}"));
        assertEquals("获取数据失败", msg("/region/newsDetail.do", "{\"docId\":\"rg-none\"}"));
    }

    @Test
    public void regionCitySentimentCountsEachName() throws Exception {
        // Each name is counted separately: 甲东区 in rg-1, rg-4 and rg-5, 甲西区 in rg-2 and rg-3, 乙东区
        // in rg-3, so rg-3 counts toward two names.
        assertEquals("{乙东区=1, 甲东区=3, 甲西区=2}",
                facets(post("/region/getCitySentimentValue.do", "{\"regionNames\":[\"甲东区\",\"乙东区\",\"甲西区\"]}")).toString());
        // An empty list answers an empty array, while a missing list is a parameter error.
        assertEquals("[]", post("/region/getCitySentimentValue.do", "{\"regionNames\":[]}").getString("result"));
        assertEquals("参数错误", post("/region/getCitySentimentValue.do", "{}").getString("msg"));
    }

    @Test
    public void areaLookups() throws Exception {
        // Only checked by containment, because the table holds other provinces too.
        String provinces = post("/region/getProvince.do", "{}").getString("result");
        assertTrue(provinces.contains("{\"code\":120000,\"name\":\"天津\"}") && provinces.contains("{\"code\":960000,\"name\":\"测域省\"}"));
        assertEquals("[{\"code\":960100,\"name\":\"测域甲市\"},{\"code\":960200,\"name\":\"测域乙市\"}]",
                post("/region/getCity.do", "{\"name\":\"测域省\"}").getString("result"));
        // a city code has no cities below it, so getCity answers its counties
        assertEquals("[{\"code\":960101,\"name\":\"甲东区\"},{\"code\":960102,\"name\":\"甲西区\"}]",
                post("/region/getCity.do", "{\"code\":\"960100\"}").getString("result"));
        // An unknown city gives an empty array rather than an error.
        assertEquals("[{\"code\":960201,\"name\":\"乙东区\"}]", post("/region/getCounty.do", "{\"name\":\"测域乙市\"}").getString("result"));
        assertEquals("[]", post("/region/getCounty.do", "{\"name\":\"无此市\"}").getString("result"));
        JSONObject county = post("/region/getPositional.do", "{\"name\":\"甲西区\"}").getJSONObject("result");
        // Looked up by area name, the answer carries the area's own code and the names of its
        // province and city.
        assertEquals("960102 测域省 测域甲市", county.getString("code") + " " + county.getString("province") + " " + county.getString("city"));
        // A city code resolves to its province.
        assertEquals("测域省", post("/region/getPositional.do", "{\"code\":\"960200\"}").getJSONObject("result").getString("province"));
        // codes must be multiples of 100
        assertEquals("获取数据失败", msg("/region/getPositional.do", "{\"code\":\"960101\"}"));
    }

    @Test
    public void dpEventStatisticsAndTrend() throws Exception {
        // Shared JSON prefix; each request below closes the object itself, one after adding a
        // field.
        String city = "{\"topicId\":\"测域省\",\"cityId\":\"测域甲市\"";
        JSONObject stats = post("/dp/region/getEventStatistics.do", city + "}").getJSONObject("result");
        // rg-1 to rg-5 match; emotionTotal is their mean score, (-60 + 40 + 0 - 40 - 30) / 5 =
        // -18, and mediaCoverTotal counts the distinct sites a, b, c and d, giving 4.
        assertEquals(5, stats.getIntValue("docTotal"));
        assertEquals(-18, stats.getIntValue("emotionTotal"));
        assertEquals(4, stats.getIntValue("mediaCoverTotal"));
        JSONArray days = stats.getJSONObject("trend").getJSONArray("doc_count");
        // The first two day buckets read 1 and 0: rg-5 at noon two days back, then an empty day.
        assertEquals("1,0", days.getJSONObject(0).getLong("value") + "," + days.getJSONObject(1).getLong("value"));

        JSONObject trend = post("/dp/region/getEventTrend.do", city + ",\"histogramInterval\":\"day\"}").getJSONObject("result");
        assertEquals(5, trend.getIntValue("docTotalCount"));
        // Unlike the statistics call, the trend's emotion figure is the sum of the five scores,
        // -90, not their mean.
        assertEquals(-90, trend.getIntValue("emotionTotalCount"));
        // The day buckets add up to the five docs.
        assertEquals(5, trend.getJSONArray("doc_count").stream().mapToLong(x -> ((JSONObject) x).getLong("value")).sum());
    }

    @Test
    public void dpTopicStatisticsOfCity() throws Exception {
        Map<String, String> topics = new TreeMap<>();
        // Each cluster maps to its doc_count and the size of its news list; rg-1 to rg-4 form two
        // clusters of two, and rg-cluster-旧 is not listed.
        post("/dp/region/getTopicStatistics.do", "{\"topicId\":\"测域省\",\"cityId\":\"测域甲市\"}").getJSONArray("result").forEach(r -> {
            JSONObject t = (JSONObject) r;
            topics.put(t.getString("cluster"), t.getLong("doc_count") + "/" + t.getJSONArray("news").size());
        });
        assertEquals("{rg-cluster-乙=2/2, rg-cluster-甲=2/2}", topics.toString());
    }

    @Test
    public void dpNewsByCountyOrWholeCountry() throws Exception {
        // countyId 甲西区 keeps rg-2 and rg-3; in the next call only rg-1 of rg-cluster-甲 carries
        // country 中国.
        assertEquals("[rg-2, rg-3]", ids(post("/dp/region/news.do",
                "{\"topicId\":\"测域省\",\"cityId\":\"测域乙市\",\"countyId\":\"甲西区\"}")).toString());
        // "*" (中国) filters on country instead of keywords
        assertEquals("[rg-1]", ids(post("/dp/region/news.do", "{\"topicId\":\"中国\",\"cluster\":\"rg-cluster-甲\"}")).toString());
        // topicId is required.
        assertEquals("参数错误", msg("/dp/region/news.do", "{\"cityId\":\"测域甲市\"}"));
    }

    @Test
    public void dpFacetsOfCity() throws Exception {
        String city = "{\"topicId\":\"测域省\",\"cityId\":\"测域甲市\"}";
        // 词一 is in rg-1 and rg-2 and 词三 in rg-3 and rg-4, while 词二 and 词四 appear once each; the
        // TreeMap orders keys by character, not by count.
        assertEquals("{rg-词一=2, rg-词三=2, rg-词二=1, rg-词四=1}", facets(post("/dp/region/getHotWords.do", city)).toString());
        // rg-1, rg-4 and rg-5 are negative, rg-3 neutral and rg-2 positive.
        assertEquals("{中立态度=1, 消极态度=3, 积极态度=1}", facets(post("/dp/region/getEmotionTendency.do", city)).toString());
        // rg-site-a is the nickname on both rg-1 and rg-2.
        assertEquals("{rg-site-a=2, rg-site-b=1, rg-site-c=1, rg-site-d=1}", facets(post("/dp/region/getSenSourceFacet.do", city)).toString());
    }

    @Test
    public void dpAreaSentimentWithAliases() throws Exception {
        // 甲西区 is reported under its alias 甲西 from t_region_alias, while 甲东区 has no alias; the
        // counts 3 and 2 match the city-sentiment test.
        assertEquals("{甲东区=3, 甲西=2}",
                facets(post("/dp/region/getAreaSentimentValue.do", "{\"topicId\":\"测域省\",\"cityId\":\"测域甲市\"}")).toString());
        // cityId is required.
        assertEquals("参数错误", msg("/dp/region/getAreaSentimentValue.do", "{\"topicId\":\"测域省\"}"));
    }

    @Test
    public void dpSentimentValuesFollowReloadedConfig() throws Exception {
        // the manager polls t_config every 20 s; the fixture changed updateTime
        JSONObject province = null;
        // Up to 45 tries one second apart, with no sleep before the first; the loop ends at the
        // first Success code.
        for (int i = 0; i < 45 && (province == null || !"Success".equals(province.getString("code"))); i++) {
            if (i > 0) {
                Thread.sleep(1000);
            }
            province = post("/dp/region/getProvinceSentimentValue.do", "{\"topicId\":\"测域省\"}");
        }
        // the city answer is not the cached province one: aliases rename 测域甲市; districtfilter.txt drops 市辖区
        JSONObject city = post("/dp/region/getCitySentimentValue.do", "{\"topicId\":\"测域省\"}");
        // 测域甲市 appears in rg-1 and rg-2 and is shown as 甲市, and 测域乙市 appears in rg-3 and rg-4,
        // giving 2 each.
        assertEquals("{测域乙市=2, 甲市=2}", facets(city).toString());
        // 测域二省 lists areas, so its answer counts 甲东区 in rg-1, rg-4 and rg-5 and 乙东区 in rg-3.
        assertEquals("{乙东区=1, 甲东区=3}", facets(post("/dp/region/getProvinceSentimentValue.do", "{\"topicId\":\"测域二省\"}")).toString());
        Map<String, Long> country = facets(post("/dp/region/getProvinceSentimentValue.do", "{\"topicId\":\"中国\"}"));
        // For 中国 each configured province gets its own entry, here 2 each, and 中国 itself has none.
        assertEquals("2,2", country.get("测域省") + "," + country.get("测域二省"));
        assertNull(country.get("中国"));
        // News for 测域二省 are the titles containing 乙东区 or 甲东区, namely rg-1, rg-3, rg-4 and rg-5;
        // rg-2 names neither.
        assertEquals("[rg-1, rg-3, rg-4, rg-5]", ids(post("/dp/region/news.do", "{\"topicId\":\"测域二省\"}")).toString());
        // topicId is required.
        assertEquals("参数错误", msg("/dp/region/getProvinceSentimentValue.do", "{}"));
    }
}
