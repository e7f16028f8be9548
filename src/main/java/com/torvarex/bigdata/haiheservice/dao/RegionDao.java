/*
 * Lists region topics, meaning t_topic rows of the REGION type whose subscribable flag is 1,
 * mapped without a keyword loader.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.db.mapper.MonitorTopicMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RegionDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public List<MonitorTopic> selectRegionTopics() {
        return jdbcTemplate.query("SELECT * FROM `t_topic` WHERE `type`=? and `subscribable`=1",
                new Object[] { MonitorTopic.Type.REGION.intValue() }, new MonitorTopicMapper(false));
    }

}
