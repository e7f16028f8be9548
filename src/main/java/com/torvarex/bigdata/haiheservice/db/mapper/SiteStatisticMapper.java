/*
 * Maps a per-site row to a SiteStatistic holding the overall total, today's total and the source
 * type.
 */
package com.torvarex.bigdata.haiheservice.db.mapper;

import com.torvarex.bigdata.haiheservice.bean.SiteStatistic;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SiteStatisticMapper implements RowMapper<SiteStatistic> {
    @Override
    public SiteStatistic mapRow(ResultSet rs, int rowNum) throws SQLException {
        SiteStatistic siteStatistic = new SiteStatistic();
        // The display name comes from the comment column, and tags are always set to an empty
        // string instead of being read from the row.
        siteStatistic.setName(rs.getString("comment"));
        siteStatistic.setSourceId(rs.getInt("sourceId"));
        siteStatistic.setTags("");
        siteStatistic.setTotal(rs.getLong("total"));
        siteStatistic.setTodayTotal(rs.getLong("todayTotal"));
        siteStatistic.setSourceType(rs.getInt("sourceType"));
        return siteStatistic;
    }
}
