/*
 * Maps a keyword row to a KeyWords object using only the id and keyword columns; under JDBC's
 * getLong a SQL NULL id reads as 0.
 */
package com.torvarex.bigdata.haiheservice.db.mapper;

import com.torvarex.bigdata.haiheservice.bean.KeyWords;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class KeywordsMapper implements RowMapper<KeyWords> {
    @Override
    public KeyWords mapRow(ResultSet rs, int rowNum) throws SQLException {
        KeyWords keyWords = new KeyWords();
        keyWords.setId(rs.getLong("id"));
        keyWords.setKeyWord(rs.getString("keyword"));
        return keyWords;
    }
}
