/*
 * Reads and writes per-owner usage statistics through an injected Spring JdbcTemplate. Two methods
 * each run one SELECT built from scalar subqueries that count a user's topics or analysis requests
 * by type, and they return the first mapped row or null. Two trend methods group timestamps into
 * hourly or daily buckets with MySQL DATE_FORMAT and map each bucket to a Trend that holds epoch
 * milliseconds and a number. saveNewsStatistic writes the rows that getNewsStatistic later sums
 * per bucket from t_charge_news, so both depend on the ownerId, subStartTime and value columns
 * agreeing.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.ChargeAnalysisStatistic;
import com.torvarex.bigdata.haiheservice.bean.ChargeNewsStatistic;
import com.torvarex.bigdata.haiheservice.bean.ChargeTopicSubStatistic;
import com.torvarex.bigdata.haiheservice.bean.Trend;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class ChargeStatisticDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * userId is bound twice because each subquery has its own placeholder; the outer SELECT has no
     * FROM, so MySQL returns exactly one row of two counts.
     */
    public ChargeTopicSubStatistic getTopicStatistic(final long userId){
        List<ChargeTopicSubStatistic> statistics = jdbcTemplate.query("SELECT (SELECT COUNT(id) FROM `t_user_topic` LEFT JOIN `t_topic` ON `t_user_topic`.`topicId`=t_topic.`id` WHERE `t_user_topic`.`userId`=? AND `t_topic`.type =1) AS region,(SELECT COUNT(id) FROM `t_user_topic` LEFT JOIN `t_topic` ON `t_user_topic`.`topicId`=t_topic.`id` WHERE `t_user_topic`.`userId`=? AND `t_topic`.type =4) AS user_define" ,
                new Object[]{userId,userId},new RowMapper<ChargeTopicSubStatistic>() {
                    @Override
                    public ChargeTopicSubStatistic mapRow(ResultSet rs, int rowNum) throws SQLException {
                        ChargeTopicSubStatistic statistic = new ChargeTopicSubStatistic();
                        // Media category and monitor site are not counted by this query and are
                        // fixed at 0.
                        statistic.setMediaCat(0L);
                        statistic.setMonitorSite(0L);
                        statistic.setRegion(rs.getLong("region"));
                        statistic.setUserDefine(rs.getLong("user_define"));
                        return statistic;
                    }
                });
        // Callers must handle null, which is returned when the list is empty.
        return statistics.size()>0?statistics.get(0):null;
    }

    /**
     * Counts analysis requests owned by the user: requests of type 1 go into weiboAnalysis and
     * those of type 0 into ycAnalysis, bound with the same id twice.
     */
    public ChargeAnalysisStatistic getAnalysisStatistic(final long userId){
        List<ChargeAnalysisStatistic> statistics = jdbcTemplate.query(
                "SELECT (SELECT COUNT(id) FROM `t_analysis_req` WHERE `ownerId`=? AND `type`=1) AS weiboAnalysis,(SELECT COUNT(id) FROM `t_analysis_req` WHERE `ownerId`=? AND `type`=0) AS ycAnalysis",
                new Object[]{userId,userId},new RowMapper<ChargeAnalysisStatistic>() {
                    @Override
                    public ChargeAnalysisStatistic mapRow(ResultSet rs, int rowNum) throws SQLException {
                        ChargeAnalysisStatistic chargeAnalysisStatistic = new ChargeAnalysisStatistic();
                        chargeAnalysisStatistic.setWeiboAnalysis(rs.getLong("weiboAnalysis"));
                        chargeAnalysisStatistic.setYcAnalysis(rs.getLong("ycAnalysis"));
                        return chargeAnalysisStatistic;
                    }
                });
        return statistics.size()>0?statistics.get(0):null;
    }

    /**
     * statisticType picks the bucket width. An action at 14:37:05 lands in bucket 14:00:00 when
     * hourly and in 00:00:00 of its day when daily. Both range ends are inclusive, and buckets
     * with no actions produce no row, so the list can have gaps.
     */
    public List<Trend> getDataStatistic(Long ownerId, Date fromDt, Date toDt, int statisticType){
        String sql = "";
        // 1: daily buckets, 0: hourly buckets
        if (statisticType==1){
            sql = "select DATE_FORMAT(actionTime,'%Y-%m-%d 00:00:00') time, count(1) count from t_article_action WHERE actionTime>=? and actionTime<=? and ownerId=? group by time";
        }else if (statisticType==0){
            sql = "select DATE_FORMAT(actionTime,'%Y-%m-%d %H:00:00') time, count(1) count from t_article_action WHERE actionTime>=? and actionTime<=? and ownerId=? group by time";
        }

        // The range is bound as Timestamps so it keeps its time of day, in placeholder order:
        // from, to, owner.
        return jdbcTemplate.query(sql, new Object[]{new Timestamp(fromDt.getTime()), new Timestamp(toDt.getTime()), ownerId}, new RowMapper<Trend>() {
            @Override
            public Trend mapRow(ResultSet rs, int rowNum) throws SQLException {
                Trend trend = new Trend();
                // The formatted bucket text is read back as a timestamp, and getTime gives the
                // epoch milliseconds stored in Trend.
                Timestamp timestamp = rs.getTimestamp("time");
                long time = timestamp.getTime();
                long count = rs.getLong("count");
                trend.setTime(time);
                trend.setValue(count);
                return trend;
            }
        });
    }

    /**
     * Runs one batched insert with a statement per list element: getBatchSize returns the list
     * size, so setValues is called for indexes 0 to size-1, and an empty list inserts nothing.
     */
    public void saveNewsStatistic(final List<ChargeNewsStatistic> results){
        String sql = "INSERT INTO `t_charge_news`(`ownerId`,`subStartTime`,`subEndTime`,`value`,`type`) VALUES(?,?,?,?,?)";
        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement preparedStatement, int i) throws SQLException {
                ChargeNewsStatistic result = results.get(i);
                preparedStatement.setInt(1,(int)result.getOwnerId());
                // A null start or end time throws NullPointerException here and fails the batch.
                preparedStatement.setTimestamp(2,new Timestamp(result.getSubStartTime().getTime()));
                preparedStatement.setTimestamp(3,new Timestamp(result.getSubEndTime().getTime()));
                preparedStatement.setLong(4,result.getValue());
                preparedStatement.setString(5,result.getType());
            }

            @Override
            public int getBatchSize() {
                return results.size();
            }
        });
    }

    /**
     * Same bucketing as getDataStatistic, but sums the stored value instead of counting rows. Each
     * row is placed by subStartTime alone, so a window that spans several hours is credited
     * entirely to the hour in which it starts.
     */
    public List<Trend> getNewsStatistic(Long ownerId, Date fromDt, Date toDt, int statisticType){
        String sql = "";
        // 1: daily buckets, 0: hourly buckets
        if (statisticType==1){
            sql = "select DATE_FORMAT(subStartTime,'%Y-%m-%d 00:00:00') time, sum(`value`) count from t_charge_news WHERE subStartTime>=? and subStartTime<=? and ownerId=? group by time";
        }else if (statisticType==0){
            sql = "select DATE_FORMAT(subStartTime,'%Y-%m-%d %H:00:00') time, sum(`value`) count from t_charge_news WHERE subStartTime>=? and subStartTime<=? and ownerId=? group by time";
        }

        return jdbcTemplate.query(sql, new Object[]{new Timestamp(fromDt.getTime()), new Timestamp(toDt.getTime()), ownerId}, new RowMapper<Trend>() {
            @Override
            public Trend mapRow(ResultSet rs, int rowNum) throws SQLException {
                Trend trend = new Trend();
                Timestamp timestamp = rs.getTimestamp("time");
                long time = timestamp.getTime();
                long count = rs.getLong("count");
                trend.setTime(time);
                trend.setValue(count);
                return trend;
            }
        });
    }
}
