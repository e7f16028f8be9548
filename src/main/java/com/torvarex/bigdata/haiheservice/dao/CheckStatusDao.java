/*
 * Reports a status flag from the size of t_user, which is true only when it holds more than one
 * row.
 */
package com.torvarex.bigdata.haiheservice.dao;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class CheckStatusDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;


    public boolean getStatus(){
        Map<String,Object> map = jdbcTemplate.queryForMap("select count(1) as count from t_user");
        // The count is parsed from its string form, so any numeric type the driver returns works.
        int count = Integer.valueOf(String.valueOf(map.get("count")));
        return count>1;
    }
}
