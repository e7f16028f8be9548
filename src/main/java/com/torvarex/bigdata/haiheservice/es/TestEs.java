/*
 * Hand-run driver that builds HotParams objects and sends them through a new EsDataService for
 * each call. main calls hotNewsDetail repeatedly with no exit condition, so the other four methods
 * run only when called explicitly. Each method sets just the fields its service call needs and
 * leaves ParamsEsFeedBackQueryProcessor to fill in defaults, such as the "pubTime desc" sort when
 * the sort list is empty.
 */
package com.torvarex.bigdata.haiheservice.es;

import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.es.service.EsDataService;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestEs {
    public static void main(String[] args) throws Exception{
        for(;;) {
            hotNewsDetail();
        }
    }
    public static void hotEvent() throws Exception{
        List<String> sortingMethods = new ArrayList<>();
        // Three terms joined with OR. setContent passes this string to the query's should-contain
        // field.
        String content = "基地组织 OR 反政府武装 OR 伊斯兰国";
        HotParams params = new HotParams();
        params.setSortFields(sortingMethods);
        params.setContent(content);
        // Because no fromDt or toDt is set, setDt turns day "3" into a range through
        // DateUtils.computeDatesBackward.
        params.setDay("3");
        params.setInterval("day");
        params.setProduceIds(Arrays.asList(53691));
        // "day" is one of the eight names the histogram switch recognises; an unknown name would
        // write a null interval.
        params.setHistogramInterval("day");
        EsDataService service = new EsDataService();
        service.hotEventStatistic(params);
    }
    public static void hotTopic() throws Exception {
        List<String> sortingMethods = new ArrayList<>();
        String content = "基地组织 OR 反政府武装 OR 伊斯兰国";
        HotParams params = new HotParams();
        params.setSortFields(sortingMethods);
        params.setContent(content);
        params.setDay("3");
        params.setInterval("day");
        params.setProduceIds(Arrays.asList(53691));
        EsDataService service = new EsDataService();
        service.hotTopicStatistic(params);
    }

    public static void hotNews() throws Exception{
        List<String> sortingMethods = new ArrayList<>();
        sortingMethods.add("pubTime desc");
        HotParams params = new HotParams();
        params.setDuplicate(true);
        // The id is a plain string that setDocId copies into the query unchanged.
        params.setId("6470003436");
        params.setSortFields(sortingMethods);
        EsDataService service = new EsDataService();
        service.queryHotNewsSearch(params);
    }

    public static void hotNewsDetail() throws Exception{
        HotParams params = new HotParams();
        params.setId("6475318127");
        EsDataService service = new EsDataService();
        service.queryNewsDetail(params);
    }

    public static void facet() throws Exception{
        // facetFieldMapping maps source_id to sourceId, and setSourceIds parses "4438" to the int
        // 4438.
        String facetField = "source_id";
        HotParams params = new HotParams();
        params.setFacetField(facetField);
        params.setProduceIds(Arrays.asList(53691));
        params.setSourceIds(Arrays.asList("4438"));
        params.setEmotionLower(-100);
        params.setEmotionUpper(-90);
        EsDataService service = new EsDataService();
        Page<HotNews> queryHotNewsSearch = service.queryHotNewsSearch(params);
        queryHotNewsSearch.getRecords();
        System.out.println("sssssssssssssssss");
    }
}
