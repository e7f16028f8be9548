/*
 * Reads and records alarm events in t_alarm_info, joining each event to its rule in t_alarm_rule
 * so the rule's title, keyword and value strings come back with the event. The query binds three
 * fixed parameters and appends an optional task filter, and an insert goes through a batch update
 * of one row.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.AlarmInfoBean;
import com.torvarex.bigdata.haiheservice.bean.AlarmWatchInfoBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class AlarmInfoDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;



    /**
     * 根据userId获取一个时间段内特定的或者全部告警信息
     * @param taskId null生成所有，有值生成特定id的信息
     */
    public List<AlarmInfoBean> getAlarmInfoById(Long userId, Long taskId,Long fromDt,Long toDt){
        // fromDt and toDt are Unix timestamps in seconds, which FROM_UNIXTIME turns into datetime
        // strings; BETWEEN includes both ends. The WHERE filter on ti.userId drops the rule rows
        // that the right join would otherwise keep without a matching event.
        StringBuffer sql=new StringBuffer("select ti.*,tr.title,tr.keyword,tr.docValue,tr.emotionValueUpper,tr.emotionValueLower,tr.mediaValue from t_alarm_info ti " +
                "right join t_alarm_rule tr on ti.taskId=tr.taskId where ti.userId=? and `time` BETWEEN FROM_UNIXTIME(? ,'%Y-%m-%d %H:%i:%S') and FROM_UNIXTIME(? ,'%Y-%m-%d %H:%i:%S')");
        if(taskId!=null) {
            // taskId is concatenated, not bound, so the bound array stays at three values either
            // way; taskId 7 appends " and ti.taskId=7".
            sql.append(" and ti.taskId="+taskId);
        }
        // Newest events come first.
        sql.append(" order by time desc");
        return jdbcTemplate.query(sql.toString(), new Object[]{userId,fromDt,toDt}, new RowMapper<AlarmInfoBean>() {
            @Override
            public AlarmInfoBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                AlarmInfoBean bean = new AlarmInfoBean();
                // Each event gets its own rule bean, which holds the joined t_alarm_rule columns.
                AlarmWatchInfoBean alarmWatchInfoBean = new AlarmWatchInfoBean();
                bean.setAlarmWatchInfoBean(alarmWatchInfoBean);
                bean.setId(rs.getInt("id"));
                bean.setTaskId(rs.getLong("taskId"));
                bean.setUserId(rs.getLong("userId"));
                bean.setArticleValue(rs.getLong("articleValue"));
                bean.setEmotionValue(rs.getLong("emotionValue"));
                bean.setMediaValue(rs.getLong("mediaValue"));
                bean.setTime(rs.getTimestamp("time"));

                alarmWatchInfoBean.setTitle(rs.getString("title"));
                alarmWatchInfoBean.setDocValue(rs.getString("docValue"));
                alarmWatchInfoBean.setEmotionValueLower(rs.getString("emotionValueLower"));
                alarmWatchInfoBean.setEmotionValueUpper(rs.getString("emotionValueUpper"));
                // Qualified with tr so that the rule's mediaValue is read here, while the event's
                // mediaValue is read above as a long.
                alarmWatchInfoBean.setMediaValue(rs.getString("tr.mediaValue"));
                alarmWatchInfoBean.setKeyword(rs.getString("keyword"));

                return bean;
            }
        });
    }

    /**
     * Inserts one event; the parameter is final so that the list initializer below can read it.
     */
    public void insertAlarmInfo(final AlarmInfoBean alarmInfoBean) {
        String sql = "insert into t_alarm_info(userId,taskId,articleValue,emotionValue,mediaValue,`time`) values (?,?,?,?,?,?)";
        // An anonymous ArrayList subclass whose initializer adds the single parameter row, so
        // batchUpdate runs a batch of one.
        List<Object[]> list = new ArrayList<Object[]>() {
            {
                this.add(new Object[]{alarmInfoBean.getUserId(),alarmInfoBean.getTaskId(),alarmInfoBean.getArticleValue(),alarmInfoBean.getEmotionValue(),alarmInfoBean.getMediaValue(),alarmInfoBean.getTime()});
            }
        };
        jdbcTemplate.batchUpdate(sql, list);
    }
}
