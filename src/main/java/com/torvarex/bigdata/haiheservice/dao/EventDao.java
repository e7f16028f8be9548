/*
 * Stores a LoginEvent as one row, using an insert statement and parameter values that DBUtils
 * builds from the event object.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.LoginEvent;
import com.torvarex.bigdata.haiheservice.util.DBUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class EventDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private static Logger logger = LogManager.getLogger(EventDao.class);

    public void eventLoginLog(LoginEvent event) {
        DBUtils.ParamSQLWrapper sqlWrapper = null;
        try {
            sqlWrapper = DBUtils.buildInsertSQL(event);
        } catch (IllegalAccessException | InstantiationException e) {
            logger.error(e);
            sqlWrapper = null;
        }
        if(sqlWrapper!=null){
            jdbcTemplate.update(sqlWrapper.getSql(),sqlWrapper.getParamValues());
        }
    }
}
