/*
 * Extends the topic mapping with daily statistics. The base topic columns are read without
 * subEndTime, then a StatisticData is filled with today's, yesterday's and total counts and
 * emotion values. Only this class's callback runs, last, because every constructor here leaves the
 * parent's callback null.
 */
package com.torvarex.bigdata.haiheservice.db.mapper;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Consumer;

public class MonitorTopicWithStatMapper extends MonitorTopicMapper {
    private Consumer<MonitorTopic> consumer;
    public MonitorTopicWithStatMapper(Consumer<MonitorTopic> consumer) {
        this.consumer = consumer;
    }

    public MonitorTopicWithStatMapper() {
    }

    @Override
    public MonitorTopic mapRow(ResultSet rs, int rowNum) throws SQLException {
        this.setHasSubEndTime(false);
        MonitorTopic monitorTopic = super.mapRow(rs, rowNum);
        MonitorTopic.StatisticData statisticData = new MonitorTopic.StatisticData();
        // The query's plain count and emotion columns are taken as today's figures.
        statisticData.setTodayCount(rs.getInt("count"));
        statisticData.setTodayEmotion(rs.getInt("emotion"));
        statisticData.setYesterdayCount(rs.getInt("yesterdayCount"));
        statisticData.setYesterdayEmotion(rs.getInt("yesterdayEmotion"));
        statisticData.setTotalCount(rs.getInt("totalCount"));
        statisticData.setTotalEmotion(rs.getInt("totalEmotion"));

        monitorTopic.setStatistic(statisticData);
        if(consumer!=null)
            consumer.accept(monitorTopic);
        return monitorTopic;
    }
}
