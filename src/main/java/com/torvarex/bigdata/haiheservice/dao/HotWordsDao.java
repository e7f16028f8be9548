/*
 * Loads rows from t_hotwords into HotWords beans: all rows, the rows of one userId, or the rows of
 * one type. Each method maps the name, count, type and userId columns with its own anonymous
 * RowMapper, and only the first two also set media_cat, so a change to a column must be made in
 * all three mappers.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.HotWords;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class HotWordsDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private static Logger logger = LogManager.getLogger(HotWordsDao.class);

    /**
     * Has no filter and returns the whole table in the order the database gives.
     */
    public List<HotWords> getHotWords() {
        return jdbcTemplate.query(
                "SELECT * from t_hotwords ",
                new RowMapper<HotWords>() {
                    @Override
                    public HotWords mapRow(ResultSet rs, int rowNum) throws SQLException {
                        HotWords bean = new HotWords();
                        bean.setName(rs.getString("name"));
                        bean.setCount(rs.getInt("count"));
                        bean.setType(rs.getInt("type"));
                        // getInt turns a SQL NULL userId into 0.
                        bean.setUserId(rs.getInt("userId"));
                        bean.setMedia_cat(rs.getInt("media_cat"));
                        return bean;
                    }
                });
    }

    /**
     * A null userId is bound as SQL NULL, and "userId = NULL" matches no row, so the list comes
     * back empty.
     */
    public List<HotWords> getHotWords(Long userId) {
        return jdbcTemplate.query(
                "SELECT * from t_hotwords where userId = ? ",
                new Object[]{userId},
                new RowMapper<HotWords>() {
                    @Override
                    public HotWords mapRow(ResultSet rs, int rowNum) throws SQLException {
                        HotWords bean = new HotWords();
                        bean.setName(rs.getString("name"));
                        bean.setCount(rs.getInt("count"));
                        bean.setType(rs.getInt("type"));
                        bean.setUserId(rs.getInt("userId"));
                        bean.setMedia_cat(rs.getInt("media_cat"));
                        return bean;
                    }
                });
    }

    /**
     * This mapper sets only name, count, type and userId; media_cat is not set.
     */
    public List<HotWords> getHotWordsByType(int type) {
        return jdbcTemplate.query(
                "SELECT * from t_hotwords WHERE type = ?",
                new Object[]{type},
                new RowMapper<HotWords>() {
                    @Override
                    public HotWords mapRow(ResultSet rs, int rowNum) throws SQLException {
                        HotWords bean = new HotWords();
                        bean.setName(rs.getString("name"));
                        bean.setCount(rs.getInt("count"));
                        bean.setType(rs.getInt("type"));
                        bean.setUserId(rs.getInt("userId"));
                        return bean;
                    }
                });
    }

}
