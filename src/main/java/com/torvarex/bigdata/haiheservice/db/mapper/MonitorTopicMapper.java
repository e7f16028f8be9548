/*
 * Maps a monitor-topic row to a MonitorTopic and, when a callback was given, hands each mapped
 * object to it before returning it. The hasSubEndTime flag decides whether the subEndTime column
 * is read, so one mapper serves queries that do or do not select it. The subclasses turn the flag
 * off and read columns of their own.
 */
package com.torvarex.bigdata.haiheservice.db.mapper;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Consumer;

import org.springframework.jdbc.core.RowMapper;

public class MonitorTopicMapper implements RowMapper<MonitorTopic> {
    /**
     * Optional per-row callback; it stays null when a constructor without one is used, and then
     * rows are only returned.
     */
    private Consumer<MonitorTopic> consumer;
    private boolean hasSubEndTime = true;

    public boolean isHasSubEndTime() {

        return hasSubEndTime;
    }

    public void setHasSubEndTime(boolean hasSubEndTime) {
        this.hasSubEndTime = hasSubEndTime;
    }

    public MonitorTopicMapper(Consumer<MonitorTopic> consumer) {
        this.consumer = consumer;
    }

    public MonitorTopicMapper(Consumer<MonitorTopic> consumer, boolean hasSubEndTime) {
        this.consumer = consumer;
        this.hasSubEndTime = hasSubEndTime;
    }


    public MonitorTopicMapper() {
    }

    public MonitorTopicMapper(boolean hasSubEndTime) {
        this.hasSubEndTime = hasSubEndTime;
    }

    @Override
    public MonitorTopic mapRow(ResultSet rs, int rowNum) throws SQLException {

        MonitorTopic monitorTopic = new MonitorTopic();
        monitorTopic.setId(rs.getLong("id"));
        monitorTopic.setMonitorTopicId(rs.getInt("monitorTopicId"));
        monitorTopic.setProductId(rs.getInt("productId"));
        monitorTopic.setUid(rs.getLong("uid"));
        monitorTopic.setType(MonitorTopic.Type.valueOfInt(rs.getInt("type")));
        monitorTopic.setName(rs.getString("name"));
        monitorTopic.setRegisterTime(rs.getTimestamp("registerTime"));
        monitorTopic.setCreatedAtTime(rs.getTimestamp("createdAtTime"));
        // Skipping this read matters: asking for a label the query did not select throws
        // SQLException, so the flag must be false for such queries.
        if(hasSubEndTime)
            monitorTopic.setSubEndTime(rs.getTimestamp("subEndTime"));
        monitorTopic.setIncludeSearch(rs.getInt("includeSearch"));
        monitorTopic.setSubscribable(MonitorTopic.Subscribable.valueOfInt(rs.getInt("subscribable")));

        if(consumer!=null)
            consumer.accept(monitorTopic);
        return monitorTopic;
    }
}
