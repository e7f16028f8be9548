/*
 * Declares query operations for hot events, hot news, news detail, hot words, facets, emotion data
 * and outer source counts. It also declares submission and result retrieval for Weibo analysis
 * tasks, and adding monitor keywords. Every query and addMonitorKeyword may throw a checked
 * Exception, while the three Weibo methods declare none.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.AliWeiboAnalysisResult;
import com.torvarex.bigdata.haiheservice.bean.AliWeiboSubmitResult;
import com.torvarex.bigdata.haiheservice.bean.Emotion;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.HotEvent;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.bean.HotWords;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.bean.SenSourceFacet;
import com.torvarex.bigdata.haiheservice.pojo.AliKeywordsAddParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.MapParams;
import com.torvarex.bigdata.haiheservice.pojo.NewsDetailParams;

import java.util.Iterator;
import java.util.List;

public interface IQueryDataService {

    Page<HotEvent> queryHotEvent(HotParams params) throws Exception;

    /**
     * queryHotNews is overloaded: a HotParams call returns a page of news, and a NewsDetailParams
     * call returns a single item.
     */
    Page<HotNews> queryHotNews(HotParams params) throws Exception;

    HotNews queryHotNews(NewsDetailParams params) throws Exception;

    HotNews queryNewsDetail(HotParams params) throws Exception;

    List<HotWords> queryHotWords(MapParams params) throws Exception;

    List<FacetResult> facet(HotParams params) throws Exception;

    AliWeiboSubmitResult submitWeiboAnalysis(String weiboUrl, Integer userId);

    AliWeiboSubmitResult submitWeiboAnalysis(String weiboUrl, Integer userId, Integer productId);

    AliWeiboAnalysisResult getWeiboAnalysisResult(Integer taskId);

    List<SenSourceFacet> queryOuterNumber(MapParams params) throws Exception;

    List<HotWords> queryXZHotWords(MapParams params) throws Exception;

    List<Emotion> queryEmotion(MapParams params) throws Exception;

    Page<HotNews> queryHotNewsBase(HotParams params) throws Exception;

    /**
     * These two return an Iterator rather than a Page, so the caller walks the results one element
     * at a time.
     */
    Iterator<HotEvent> queryAllHotEvent(HotParams params) throws Exception;

    Iterator<HotNews> queryAllHotNews(HotParams params) throws Exception;

    List<Integer> addMonitorKeyword(AliKeywordsAddParams params)
            throws Exception;


}
