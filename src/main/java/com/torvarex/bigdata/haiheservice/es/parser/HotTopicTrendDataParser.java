/*
 * Copies the cluster name, the cluster id of its first news item and the four trend series from
 * the first statistic into a HotTopicTrend. Any further statistics are ignored.
 */
package com.torvarex.bigdata.haiheservice.es.parser;

import com.torvarex.bigdata.haiheservice.bean.HotTopicTrend;
import com.torvarex.bigdata.haiheservice.es.bean.HotTopicStatistic;

import java.util.List;

public class HotTopicTrendDataParser{


    public HotTopicTrend parseRecords(List<HotTopicStatistic> result){

        HotTopicTrend trend = new HotTopicTrend();
        // Null or empty input returns an empty HotTopicTrend rather than null.
        if (result!=null&&result.size()>0){
            HotTopicStatistic hotTopicStatistic = result.get(0);

            trend.setCluster(hotTopicStatistic.getCluster());
            // A statistic with an empty news list throws IndexOutOfBoundsException here.
            trend.setClusterId(hotTopicStatistic.getNews().get(0).getClusterId());

            trend.setDoc_value(hotTopicStatistic.getDoc_value());
            trend.setEmotion_value(hotTopicStatistic.getEmotion_value());
            trend.setHot_value(hotTopicStatistic.getHot_value());
            trend.setMedia_cover(hotTopicStatistic.getMedia_cover());

        }
        return  trend;
    }


    }
