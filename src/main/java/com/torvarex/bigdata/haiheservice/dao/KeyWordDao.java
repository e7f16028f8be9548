/*
 * Reads the keywords linked to a monitor topic and records search keywords for a user. getKeyWord
 * joins the t_topic_keyword link table to t_keyword and maps each row to a KeyWordBean.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.KeyWordBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class KeyWordDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public List<KeyWordBean> getKeyWord(int monitorTopicId) {
        String sql = "SELECT t_topic_keyword.`topicId`, t_keyword.* FROM t_topic_keyword INNER JOIN t_keyword ON t_keyword.`id` = t_topic_keyword.`keywordId` WHERE t_topic_keyword.`topicId` = "+monitorTopicId;
        return jdbcTemplate.query(sql, new RowMapper<KeyWordBean>() {
            @Override
            public KeyWordBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                // id is taken from t_keyword.*, so it is the keyword's id; the selected topicId
                // column is not mapped.
                return new KeyWordBean(rs.getInt("id"),rs.getString("keyword"));
            }
        });
    }
    /**
     * Inserts one row per call, binding keyword_id, keyword and userId in column order, which
     * differs from the argument order.
     */
    public void addAliKeyWords(String keyword,Integer keywordId, Integer userId){

        jdbcTemplate.update("INSERT INTO `t_search_keywords`(`keyword_id`,`keyword`,`userId`) VALUES(?,?,?)",new Object[]{keywordId,keyword,userId});

    }

}
