/*
 * Fetches a user's active topic subscriptions: t_user_topic rows are joined to t_topic on topicId
 * and kept only while subEndTime lies after the database's NOW(), and each row is turned into a
 * SubscribeBean.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.SubscribeBean;
import com.torvarex.bigdata.haiheservice.bean.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class SubscribeDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Only user.getId() is read from the user. Each joined row supplies name, type, productId,
     * monitorTopicId, userId and topicId, in that constructor order.
     */
    public List<SubscribeBean> getSubscribeInfo(User user){
        String sql = "SELECT * FROM t_user_topic INNER JOIN t_topic ON t_user_topic.topicId = t_topic.id WHERE t_user_topic.subEndTime > NOW() and t_user_topic.userId=?";
        return jdbcTemplate.query(sql, new Object[]{user.getId()}, new RowMapper<SubscribeBean>() {
            @Override
            public SubscribeBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                return new SubscribeBean(rs.getString("name"),rs.getInt("type"),rs.getInt("productId"),rs.getInt("monitorTopicId"),rs.getInt("userId"),rs.getInt("topicId"));
            }
        });
    }
}
