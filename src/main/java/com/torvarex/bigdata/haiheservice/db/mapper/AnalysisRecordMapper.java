/*
 * Turns one row of an analysis-record query into an AnalysisRecord, copying each column into the
 * matching property by column label. Spring's JdbcTemplate calls mapRow once per row, so the query
 * must select every label read here or the call fails with SQLException.
 */
package com.torvarex.bigdata.haiheservice.db.mapper;

import com.torvarex.bigdata.haiheservice.bean.AnalysisRecord;
import com.torvarex.bigdata.haiheservice.bean.AnalysisTask;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AnalysisRecordMapper implements RowMapper<AnalysisRecord> {
    @Override
    public AnalysisRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
        AnalysisRecord record = new AnalysisRecord();
        record.setComments(rs.getLong("comments"));
        record.setContent(rs.getString("content"));
        record.setCreateAt(rs.getTimestamp("createdAt"));
        record.setDeadline(rs.getTimestamp("deadline"));
        record.setForwards(rs.getLong("forwards"));
        record.setHeadType(rs.getString("headType"));
        record.setId(rs.getInt("id"));
        record.setSource(rs.getString("source"));
        record.setThumbs(rs.getLong("thumbs"));
        record.setUid(rs.getString("uid"));
        record.setProfileImageURL(rs.getString("profileImageURL"));
        record.setScreenName(rs.getString("screenName"));
        record.setUrl(rs.getString("url"));
        record.setOwnerId(rs.getLong("ownerId"));
        record.setResultId(rs.getLong("resultId"));
        // The stored integer goes through AnalysisTask.Type.valueOfInt, and getInt yields 0 for a
        // SQL NULL, so a null type column is passed on as 0.
        record.setType(AnalysisTask.Type.valueOfInt(rs.getInt("type")));
        record.setModifyTime(rs.getTimestamp("modifyTime"));
        record.setReads(rs.getInt("reads"));
        return record;
    }
}
