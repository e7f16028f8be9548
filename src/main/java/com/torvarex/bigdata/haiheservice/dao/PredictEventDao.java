/*
 * Keeps the current set of predicted hot events in t_topic_predict. savePredictEvent replaces the
 * whole table with the given list, and selectPredictEvent reads every row back into HotTopic
 * beans. clusterId and pubTime are stored as text and converted back when read.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.HotTopic;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class PredictEventDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public void savePredictEvent(final List<HotTopic> hotTopics) {
        // Every existing row is deleted first, so after the batch the table holds only the given
        // list. An empty list leaves the table empty.
        jdbcTemplate.update("DELETE FROM `t_topic_predict`");
        jdbcTemplate.batchUpdate("INSERT INTO `t_topic_predict`(`title`, `clusterId`, `cluster`, `docValue`, `hotValue`, "
                + "`emotionScore`, `mediaCover`, `description`, `pubTime`) VALUES(?,?,?,?,?,?,?,?,?)",
                new BatchPreparedStatementSetter() {
                    @Override
                    public int getBatchSize() {
                        return hotTopics.size();
                    }

                    @Override
                    public void setValues(PreparedStatement ps, int i) throws SQLException {
                        HotTopic bean = hotTopics.get(i);
                        ps.setString(1, bean.getTitle());
                        // clusterId is written as its decimal text, which matches the Long.valueOf
                        // parse in selectPredictEvent.
                        ps.setString(2, String.valueOf(bean.getClusterId()));
                        ps.setString(3, bean.getCluster());
                        ps.setLong(4, bean.getDocValue());
                        ps.setLong(5, bean.getHotValue());
                        ps.setLong(6, bean.getEmotionScore());
                        ps.setLong(7, bean.getMediaCover());
                        ps.setString(8, bean.getDescription());
                        // pubTime is stored as the text form of whatever getPubTime returns and
                        // read back with getString.
                        ps.setString(9, String.valueOf(bean.getPubTime()));
                    }
                });
    }

    public List<HotTopic> selectPredictEvent() {
        return jdbcTemplate.query("SELECT * FROM `t_topic_predict`", new RowMapper<HotTopic>() {
            @Override
            public HotTopic mapRow(ResultSet rs, int rowNum) throws SQLException {
                HotTopic bean = new HotTopic();
                bean.setTitle(rs.getString("title"));
                // The text column is parsed back to a number, so a value that is not numeric makes
                // Long.valueOf throw NumberFormatException.
                bean.setClusterId(Long.valueOf(rs.getString("clusterId")));
                bean.setCluster(rs.getString("cluster"));
                bean.setDocValue(rs.getLong("docValue"));
                bean.setHotValue(rs.getLong("hotValue"));
                bean.setEmotionScore(rs.getLong("emotionScore"));
                bean.setMediaCover(rs.getLong("mediaCover"));
                bean.setPubTime(rs.getString("pubTime"));
                bean.setDescription(rs.getString("description"));
                return bean;
            }
        });
    }

}
