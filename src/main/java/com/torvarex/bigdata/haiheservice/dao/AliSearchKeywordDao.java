/*
 * Batch-inserts search keywords into t_search_keywords, with one parameter row per keyword, in
 * list order.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.AliSearchKeyword;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class AliSearchKeywordDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public void addSearchKeyword(List<AliSearchKeyword> searchKeywords){

        List<Object[]> paramValues = searchKeywords.stream().map((AliSearchKeyword k) -> {
            // The array order must match the column list below: keywordId, keyword,
            // original_keyword, key_hash.
            return new Object[]{k.getKeywordId(),k.getKeyword(),k.getOriginal_keyword(),k.getKeyHash()};
        }).collect(Collectors.toList());

        // With INSERT IGNORE, MySQL skips rows that clash with an existing unique key instead of
        // failing the whole batch.
        jdbcTemplate.batchUpdate("INSERT IGNORE INTO `t_search_keywords`(`keywordId`,`keyword`,`original_keyword`,`key_hash`) VALUES(?,?,?,?)", paramValues);



    }
}
