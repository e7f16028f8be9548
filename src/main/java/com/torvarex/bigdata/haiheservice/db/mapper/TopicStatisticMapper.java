/*
 * Maps one topic-statistic row, a count and an emotion value for a topic at a given time, into a
 * TopicStatistic.
 */
package com.torvarex.bigdata.haiheservice.db.mapper;

import com.torvarex.bigdata.haiheservice.bean.TopicStatistic;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TopicStatisticMapper implements RowMapper<TopicStatistic> {

    @Override
    public TopicStatistic mapRow(ResultSet rs, int rowNum) throws SQLException {
        TopicStatistic topicStatistic = new TopicStatistic();
        topicStatistic.setCount(rs.getInt("count"));
        topicStatistic.setEmotion(rs.getInt("emotion"));
        topicStatistic.setId(rs.getInt("id"));
        // getDate returns a java.sql.Date, so any time-of-day part of the column is not kept.
        topicStatistic.setTime(rs.getDate("time"));
        topicStatistic.setTopicId(rs.getInt("topicId"));

        return topicStatistic;
    }
}
