/*
 * Declares the query operations of the hot-content service, each driven by a HotParams object and
 * allowed to throw any Exception. They cover paged hot events and news (by cluster or by search),
 * a single news detail, topic and sentiment trends by info type, facets, date and numeric
 * histograms, and hot event and hot topic statistics. hotTopicStatistic returns the
 * HotTopicStatistic list type that EsTopicStatisticResultProcessor builds.
 */
package com.torvarex.bigdata.haiheservice.es.service;

import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.FacetTrend;
import com.torvarex.bigdata.haiheservice.bean.HotEvent;
import com.torvarex.bigdata.haiheservice.bean.HotNews;
import com.torvarex.bigdata.haiheservice.bean.Page;
import com.torvarex.bigdata.haiheservice.es.bean.HotEventStatistic;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;

import java.util.List;

public interface IService {
    Page<HotEvent> queryHotEvent(HotParams hotParams) throws Exception;

    Page<HotNews> queryHotNewsCluster(HotParams hotParams) throws Exception;

    Page<HotNews> queryHotNewsSearch(HotParams hotParams) throws Exception;

    HotNews queryNewsDetail(HotParams hotParams) throws Exception;

    List<FacetTrend> queryTopicTrend(HotParams hotParams, String infoType) throws Exception;

    List<FacetResult> querySentimentTrend(HotParams hotParams, String infoType) throws Exception;

    List<FacetResult> facet(HotParams hotParams) throws Exception;

    List<FacetTrend> dateHistogram(HotParams hotParams, String dateInterval) throws Exception;

    List<FacetResult> histogram(HotParams hotParams, String interval) throws Exception;

    HotEventStatistic hotEventStatistic(HotParams hotParams) throws Exception;

    List<HotTopicStatistic> hotTopicStatistic(HotParams hotParams) throws Exception;
}
