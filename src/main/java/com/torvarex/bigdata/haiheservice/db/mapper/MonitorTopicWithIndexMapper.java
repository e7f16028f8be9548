/*
 * Extends the topic mapping with index figures. It reads the base topic columns without
 * subEndTime, then fills an IndexData with document, emotion, hot and media-cover totals plus
 * their previous and yesterday values. The callback runs only after the index data is attached, so
 * the consumer sees the complete object.
 */
package com.torvarex.bigdata.haiheservice.db.mapper;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Consumer;

public class MonitorTopicWithIndexMapper extends MonitorTopicMapper {
    /**
     * This is separate from the parent's callback field. The constructors here use the parent's
     * no-argument constructor, so the parent's callback stays null and the consumer runs once per
     * row, from this class.
     */
    private Consumer<MonitorTopic> consumer;
    public MonitorTopicWithIndexMapper(Consumer<MonitorTopic> consumer) {
        this.consumer = consumer;
    }

    public MonitorTopicWithIndexMapper() {
    }

    @Override
    public MonitorTopic mapRow(ResultSet rs, int rowNum) throws SQLException {
        // This is set on every call before delegating because the parent reads subEndTime by
        // default; it changes the flag on this mapper instance.
        this.setHasSubEndTime(false);
        MonitorTopic monitorTopic = super.mapRow(rs, rowNum);
        MonitorTopic.IndexData indexData = new MonitorTopic.IndexData();
        indexData.setDocTotal(rs.getInt("docTotal"));
        indexData.setEmotionTotal(rs.getInt("emotionTotal"));
        indexData.setHotTotal(rs.getInt("hotTotal"));
        indexData.setMediaCoverTotal(rs.getInt("mediaCoverTotal"));

        indexData.setPreDocCount(rs.getInt("pre_doc_count"));
        indexData.setYesterdayDocCount(rs.getInt("yesterday_doc_count"));

        indexData.setPreEmotionValue(rs.getInt("pre_emotion_value"));
        indexData.setYesterdayEmotionValue(rs.getInt("yesterday_emotion_value"));

        indexData.setPreHotValue(rs.getInt("pre_hot_value"));
        indexData.setYesterdayHotValue(rs.getInt("yesterday_hot_value"));

        indexData.setPreMediaCover(rs.getInt("pre_media_cover"));
        indexData.setYesterdayMediaCover(rs.getInt("yesterday_media_cover"));
        monitorTopic.setIndexData(indexData);
        monitorTopic.setRegisterTime(rs.getTimestamp("registerTime"));
        monitorTopic.setCreatedAtTime(rs.getTimestamp("createdAtTime"));
        if(consumer!=null)
            consumer.accept(monitorTopic);
        return monitorTopic;
    }
}
