/*
 * Spring repository that reads and writes analysis data through a JdbcTemplate across four tables:
 * requests (t_analysis_req), a work queue (t_analysis_queue), records (t_analysis_req_record) and
 * results (t_analysis_result). The rows are chained by id: a request's recordId points at a
 * record, a record's resultId points at a result, and a queue row's analisisId holds a record id,
 * so the join queries return nothing until each link has been written. Request status is stored as
 * an integer, and earlier request rows for the same owner and URL are set to -2 before a new
 * request row is inserted, while queue status is stored as the task status text. Most reads come
 * in two overloads: one takes a single owner id, the other a comma-separated owner id string that
 * is split and bound with one placeholder per id.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.AnalysisRecord;
import com.torvarex.bigdata.haiheservice.bean.AnalysisReq;
import com.torvarex.bigdata.haiheservice.bean.AnalysisReq.Status;
import com.torvarex.bigdata.haiheservice.bean.AnalysisResult;
import com.torvarex.bigdata.haiheservice.bean.AnalysisTask;
import com.torvarex.bigdata.haiheservice.bean.AnalysisTask.Type;
import com.torvarex.bigdata.haiheservice.db.mapper.AnalysisRecordMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class AnalysisDao {
    /**
     * Every query and update in the class runs through this one injected template.
     */
    @Autowired
    private JdbcTemplate template;

    /**
     * Turns a comma-separated id string into trimmed values for binding. StringUtils.split treats
     * adjacent commas as one separator and drops empty tokens, so " 3, 7,,9" yields ["3","7","9"].
     * Null yields an empty list, and the values stay strings.
     */
    private static List<Object> splitIds(String ids) {
        List<Object> values = new ArrayList<>();
        if (ids != null) {
            for (String id : StringUtils.split(ids, ',')) {
                values.add(id.trim());
            }
        }
        return values;
    }

    /**
     * Builds the IN-list that pairs with splitIds: one "?" per id, joined by commas, so "3,7,9"
     * gives "?,?,?". Both methods count from the same split, so the number of placeholders matches
     * the number of bound values. Null gives the literal null, so "in (null)" matches no rows, and
     * splitIds adds no arguments in that case.
     */
    private static String idPlaceholders(String ids) {
        return ids == null ? "null" : StringUtils.repeat("?", ",", splitIds(ids).size());
    }

    //检查任务是否在执行
    public boolean selectAnalysisReqExisted(final String url, final long ownerId) {
        // Counts the rows for this URL and owner whose status is 1 or 2, and any such row makes
        // the method return true. count(*) always returns exactly one row, so queryForObject has a
        // value to convert.
        int count = template.queryForObject("SELECT count(*) FROM `t_analysis_req` WHERE url=? AND `ownerId`=? and `status` in(1,2)", new Object[]{url, ownerId}, Integer.class);
        return count > 0;
    }

    public long addAnalysisReq(final String url, final long ownerId, final Type type) {
        // Sets every status-1 or status-2 row for the same owner and URL to -2 before inserting,
        // so those rows drop out of selectAnalysisReqExisted. Unlike updateReqPre, this filter
        // ignores type.
        template.update("UPDATE `t_analysis_req` SET `status`=-2 WHERE ownerId=? AND `url`=? and `status` in(1,2)", new Object[]{ownerId, url});
        KeyHolder keyHolder = new GeneratedKeyHolder();
        template.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
                PreparedStatement ps = connection.prepareStatement("INSERT INTO `t_analysis_req`(`ownerId`,`url`,`type`) VALUES(?,?,?)", Statement.RETURN_GENERATED_KEYS);
                ps.setLong(1, ownerId);
                ps.setString(2, url);
                ps.setInt(3, type.getIntValue());
                return ps;
            }
        }, keyHolder);

        // Returns the new request's generated id, the value that selectReqStatus, selectRecord and
        // selectAnalysisResultById look up by.
        return keyHolder.getKey().longValue();
    }



    /**
     * Sets every row for this owner, URL and type to -2, whatever its current status, then inserts
     * a new row already linked to recordId. The two statements run as separate template calls.
     */
    public void updateReqPre(long ownerId,String url,long recordId,Type type){
        template.update("UPDATE `t_analysis_req` SET `status`=-2 WHERE `ownerId`=? and `url`=? and `type`=?", new Object[]{ownerId, url,type.getIntValue()});
        template.update("INSERT INTO `t_analysis_req`(`ownerId`,`url`,`recordId`,`type`) VALUES(?,?,?,?)", new Object[]{ownerId, url, recordId,type.getIntValue()});
    }

    /**
     * Touches only status-2 rows for this owner and URL, writing the final status, the recordId
     * and the current time as modifyTime. selectAnalysisRecord and selectAnalysisResultHistory
     * later match that modifyTime exactly, so callers must pass it back unchanged. If no status-2
     * row exists, nothing changes.
     */
    public void updateReqPost(long ownerId,String url,long recordId,Status status){
        template.update("UPDATE `t_analysis_req` SET `status`=?,`recordId`=?,`modifyTime`=? WHERE `ownerId`=? and `url`=? and `status`=2 ", new Object[]{status.getIntValue(),recordId,new java.sql.Timestamp((new Date()).getTime()), ownerId, url});
    }

    /**
     * Uses the same status-2 filter as updateReqPost but changes only the status, leaving recordId
     * and modifyTime untouched.
     */
    public void updateReqPostYC(long ownerId,String url,Status status){
        template.update("UPDATE `t_analysis_req` SET `status`=? WHERE `ownerId`=? and `url`=? and `status`=2", new Object[]{status.getIntValue(),ownerId, url});
    }

    /**
     * Returns the request with this id only when it belongs to ownerId. The list is empty when
     * either value does not match, and there is no status filter, so rows with status -1 are still
     * returned.
     */
    public List<AnalysisReq> selectReqStatus(int id,long ownerId){
        return template.query("select * from t_analysis_req WHERE id=? and ownerId=?", new Object[]{id,ownerId}, new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Maps six columns: id, ownerId, url, status, type and modifyTime. status and type
                // are stored as ints and converted through valueOfInt, and recordId is not read
                // into the bean. The other request mappers below repeat this mapping.
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * Arguments follow placeholder order: the request id first, then the owner ids. For example,
     * id 12 with "3,7" gives "id=? and ownerId in (?,?)" bound to [12,"3","7"].
     */
    public List<AnalysisReq> selectReqStatus(int id,String ownerIds){
        List<Object> args = new ArrayList<>();
        args.add(id);
        args.addAll(splitIds(ownerIds));
        return template.query("select * from t_analysis_req WHERE id=? and ownerId in ("+idPlaceholders(ownerIds)+")", args.toArray(), new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * Looks up several requests by id, limited to one owner. ownerId goes into the arguments first
     * because its placeholder comes before the id list.
     */
    public List<AnalysisReq> selectAnalysisReq(List<String> ids, long ownerId) {
        // ids are bound as parameters, one placeholder each
        String placeholders = ids == null ? "null" : StringUtils.repeat("?", ",", ids.size());
        List<Object> args = new ArrayList<>();
        args.add(ownerId);
        // Null ids add no arguments, which pairs with the literal "in(null)" that matches no rows.
        if (ids != null) {
            args.addAll(ids);
        }
        return template.query("select * from `t_analysis_req` where `ownerId`=? and id in(" + placeholders + ")", args.toArray(), new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * The owner ids go in first here because the owner IN-list comes before the request id IN-list
     * in the SQL.
     */
    public List<AnalysisReq> selectAnalysisReq(List<String> ids, String ownerIds) {
        // ids are bound as parameters, one placeholder each
        String placeholders = ids == null ? "null" : StringUtils.repeat("?", ",", ids.size());
        List<Object> args = new ArrayList<>(splitIds(ownerIds));
        if (ids != null) {
            args.addAll(ids);
        }
        return template.query("select * from `t_analysis_req` where `ownerId` in ("+idPlaceholders(ownerIds)+") and id in(" + placeholders + ")", args.toArray(), new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * Lists one owner's requests of the given type whose status is 2, the same rows that
     * updateReqPost, updateReqPostYC and updateReqRecordId act on.
     */
    public List<AnalysisReq> selectAnalysisReqList(long ownerId,int type) {
        return template.query("select a.* from `t_analysis_req` as a where `ownerId`=? and `status` = 2 and `type`= ?" , new Object[]{ownerId,type}, new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * type is appended after the owner ids because its placeholder is the last one in the
     * statement.
     */
    public List<AnalysisReq> selectAnalysisReqList(String ownerIds,int type) {
        List<Object> args = new ArrayList<>(splitIds(ownerIds));
        args.add(type);
        return template.query("select a.* from `t_analysis_req` as a where `ownerId` in ("+idPlaceholders(ownerIds)+") and `status` = 2 and `type`= ?", args.toArray(), new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * History lookup: requests for this owner, URL and type whose status is -2 or 1. userId is
     * bound as ownerId.
     */
    public List<AnalysisReq> selectAnalysisReqHistoryList(long userId,String url,int type) {
        return template.query("select a.* from `t_analysis_req` as a where `ownerId`=? and `url`=? and status in(-2,1) and `type`= ?" , new Object[]{userId,url,type}, new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * Arguments follow the SQL order: owner ids, then url, then type.
     */
    public List<AnalysisReq> selectAnalysisReqHistoryList(String userIds ,String url,int type) {
        List<Object> args = new ArrayList<>(splitIds(userIds));
        args.add(url);
        args.add(type);
        return template.query("select a.* from `t_analysis_req` as a where `ownerId` in ("+idPlaceholders(userIds)+") and `url`=? and status in(-2,1) and `type`= ?" , args.toArray(), new RowMapper<AnalysisReq>() {
            @Override
            public AnalysisReq mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisReq req = new AnalysisReq();
                req.setId(rs.getInt("id"));
                req.setOwnerId(rs.getLong("ownerId"));
                req.setUrl(rs.getString("url"));
                req.setStatus(Status.valueOfInt(rs.getInt("status")));
                req.setType(Type.valueOfInt(rs.getInt("type")));
                req.setModifyTime(rs.getTimestamp("modifyTime"));
                return req;
            }
        });
    }

    /**
     * Sets status to -1 instead of deleting the row. Status -1 falls outside every status filter
     * in this class, so the row disappears from those reads. Lookups by request id with no status
     * filter, such as selectReqStatus, selectAnalysisReq, selectRecord and
     * selectAnalysisResultById, still return it.
     */
    public void deleteAnalysisReq(long id) {
        template.update("UPDATE `t_analysis_req` SET `status`=-1 WHERE `id`=?", new Object[]{id});

    }

    public void updateReqRecordId(long ownerId,String url,long recordId) {
        // Links a record to the status-2 requests for this owner and URL without changing their
        // status. If several rows match, they all get the same recordId.
        template.update("UPDATE `t_analysis_req` SET `recordId`=? WHERE `ownerId`=? and `url`=? and `status`=2", new Object[]{recordId,ownerId, url});
    }

    public List<AnalysisTask> getAnalysisTask(){
        // Reads the pending queue: every task whose status text is neither FAILED nor SUCCESSFUL.
        // Status is written with toString and read back with valueOf, so those two forms must
        // agree.
        return template.query("SELECT * FROM `t_analysis_queue` WHERE `status` NOT IN(?,?)", new Object[]{AnalysisTask.Status.FAILED.toString(), AnalysisTask.Status.SUCCESSFUL.toString()}, new RowMapper<AnalysisTask>() {
            @Override
            public AnalysisTask mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisTask task = new AnalysisTask();
                task.setId(rs.getInt("id"));
                task.setAnalisisId(rs.getInt("analisisId"));
                task.setHeadType(rs.getString("headType"));
                task.setMessage(rs.getString("message"));
                task.setModifyTime(rs.getTimestamp("modifyTime"));
                task.setOwnerId(rs.getLong("ownerId"));
                task.setRetried(rs.getInt("retried"));
                task.setUrl(rs.getString("url"));
                task.setStatus(AnalysisTask.Status.valueOf(rs.getString("status")));
                task.setType(AnalysisTask.Type.valueOfInt(rs.getInt("type")));
                return task;
            }
        });
    }

    public boolean isAnalysisExisted(String url, long ownerId) {
        // Applies the same exclusion as getAnalysisTask to a single owner and URL, and returns
        // true when any unfinished task exists.
        int count = template.queryForObject("select " +
                "count(id) from `t_analysis_queue` where `ownerId`=? and `url`=? and `status`!=? AND `status`!=?", new Object[]{ownerId, url, AnalysisTask.Status.SUCCESSFUL.toString(), AnalysisTask.Status.FAILED.toString()}, Integer.class);
        return count > 0;
    }

    public void addAnalysisTask(AnalysisTask task) {
        // Inserts a queue row holding analisisId, owner, URL and the type as an int. status,
        // retried and message are not set here and come from the table.
        template.update("INSERT INTO `t_analysis_queue`(`analisisId`,`ownerId`,`url`,`type`) VALUES(?,?,?,?)", new Object[]{task.getAnalisisId(), task.getOwnerId(), task.getUrl(),task.getType().getIntValue()});
    }

    public int updateTask(AnalysisTask task) {
        // Overwrites analisisId, message, modifyTime, retried and status on the queue row with the
        // task's id. It returns the number of rows updated, which is 0 when that id does not
        // exist. Status is stored as toString text, the form getAnalysisTask parses.
        return template.update("UPDATE `t_analysis_queue` SET `analisisId`=?,`message`=?, " +
                "`modifyTime`=?,`retried`=?,`status`=? WHERE id=?", new Object[]{task.getAnalisisId(), task.getMessage(),
                task.getModifyTime(), task.getRetried(), task.getStatus().toString(), task.getId()});
    }

    public long saveAnalysisRecord(final AnalysisRecord record) {
        // Inserts a record across 14 columns and returns its generated id. Requests reference this
        // id through recordId and queue rows through analisisId. getCreateAt must not be null,
        // since getTime is called on it.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        template.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
                PreparedStatement ps = connection.prepareStatement("INSERT INTO `t_analysis_req_record`(`content`,`createdAt`,`ownerId`,`profileImageURL`,`screenName`,`uid`,`url`,`headType`,`source`,`forwards`,`comments`,`thumbs`,`resultId`,`type`) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, record.getContent());
                ps.setTimestamp(2, new java.sql.Timestamp(record.getCreateAt().getTime()));
                ps.setLong(3, record.getOwnerId());
                ps.setString(4, record.getProfileImageURL());
                ps.setString(5, record.getScreenName());
                ps.setString(6, record.getUid());
                ps.setString(7, record.getUrl());
                ps.setString(8, record.getHeadType());
                ps.setString(9, record.getSource());
                ps.setLong(10, record.getForwards());
                ps.setLong(11, record.getComments());
                ps.setLong(12, record.getThumbs());
                ps.setLong(13, record.getResultId());
                ps.setInt(14, record.getType().getIntValue());
                return ps;
            }
        }, keyHolder);

        return keyHolder.getKey().longValue();
    }

    public long saveAnalysisRecordYC(final AnalysisRecord record) {
        // Does the same as saveAnalysisRecord but also writes status, deadline, relaId and reads,
        // 18 columns in all. getDeadline must also be non-null because its getTime is called.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        template.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
                PreparedStatement ps = connection.prepareStatement("INSERT INTO `t_analysis_req_record`(`content`,`createdAt`,`ownerId`,`profileImageURL`,`screenName`,`uid`,`url`,`headType`,`source`,`forwards`,`comments`,`thumbs`,`resultId`,`type`,`status`,`deadline`,`relaId`,`reads`) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, record.getContent());
                ps.setTimestamp(2, new java.sql.Timestamp(record.getCreateAt().getTime()));
                ps.setLong(3, record.getOwnerId());
                ps.setString(4, record.getProfileImageURL());
                ps.setString(5, record.getScreenName());
                ps.setString(6, record.getUid());
                ps.setString(7, record.getUrl());
                ps.setString(8, record.getHeadType());
                ps.setString(9, record.getSource());
                ps.setLong(10, record.getForwards());
                ps.setLong(11, record.getComments());
                ps.setLong(12, record.getThumbs());
                ps.setLong(13, record.getResultId());
                ps.setInt(14, record.getType().getIntValue());
                ps.setLong(15,record.getStatus());
                ps.setTimestamp(16, new java.sql.Timestamp(record.getDeadline().getTime()));
                ps.setLong(17,record.getRelaId());
                ps.setInt(18,record.getReads());
                return ps;
            }
        }, keyHolder);

        return keyHolder.getKey().longValue();
    }

    public List<AnalysisRecord> selectAnalysisRecordList(long ownerId,int type) {
        // Joins each status-1 request of this owner and type to its record through recordId,
        // newest modifyTime first. The inner join drops requests that have no record. a.id is
        // selected alongside b.*, so each row carries the request id next to the record columns.
        return  template.query("select a.id, b.* from `t_analysis_req` as a INNER JOIN t_analysis_req_record as b ON a.recordId = b.id where a.`ownerId`=? and a.`type`=? and a.`status`=1 order by a.modifyTime DESC",
                new Object[]{ownerId,type},new AnalysisRecordMapper());
    }

    public List<AnalysisRecord> selectAnalysisRecordList(String ownerIds,int type) {
        // Owner ids go in first and type last, matching the placeholder order.
        List<Object> args = new ArrayList<>(splitIds(ownerIds));
        args.add(type);
        return  template.query("select a.id, b.* from `t_analysis_req` as a INNER JOIN t_analysis_req_record as b ON a.recordId = b.id where a.`ownerId` in ("+idPlaceholders(ownerIds)+") and a.`type`=? and a.`status`=1 order by a.modifyTime DESC",
                args.toArray(),new AnalysisRecordMapper());
    }




    public List<AnalysisRecord> selectAnalysisRecord(long userId, String url, int type, Date modifyTime) {
        // Finds records whose request has status -2 or 1 and a modifyTime exactly equal to the
        // given Date, converted to a Timestamp. A modifyTime that differs even slightly matches
        // nothing.
        return  template.query("select a.id, b.* from `t_analysis_req` as a INNER JOIN t_analysis_req_record as b ON a.recordId = b.id where a.`ownerId`=? and a.`url`=? and a.`status` in(-2,1) and a.`type`=? and a.`modifyTime`=? ",
                new Object[]{userId,url,type,new java.sql.Timestamp(modifyTime.getTime())},new AnalysisRecordMapper());
    }

    public AnalysisRecord selectRecord(long id,long userId){
        // Fetches one record through the request id, limited to the owner. It returns the first
        // joined row, or null when there is none.
        List<AnalysisRecord> list =  template.query("select a.id, b.* from `t_analysis_req` as a INNER JOIN t_analysis_req_record as b ON a.recordId = b.id where a.`id`=? and a.`ownerId`=? ",
                new Object[]{id,userId},new AnalysisRecordMapper());
        return list.size()>0?list.get(0):null;
    }

    public AnalysisRecord selectRecord(long id, String userIds){
        List<Object> args = new ArrayList<>();
        args.add(id);
        args.addAll(splitIds(userIds));
        // Also selects a.ownerId, so the row shows which of the listed owners the request belongs
        // to.
        List<AnalysisRecord> list =  template.query("select a.id,a.ownerId, b.* from `t_analysis_req` as a INNER JOIN t_analysis_req_record as b ON a.recordId = b.id where a.`id`=? and a.`ownerId` in ("+idPlaceholders(userIds)+") ",
                args.toArray(),new AnalysisRecordMapper());
        return list.size()>0?list.get(0):null;
    }

    public AnalysisRecord selectRecordByAnalysisId(long analisisId,long ownerId){
        // Joins the queue's analisisId to the record id, so the first argument is a record id
        // rather than a request id. It returns the first match or null.
        List<AnalysisRecord> records = template.query("select b.* from `t_analysis_queue` as a INNER JOIN t_analysis_req_record as b ON a.analisisId = b.id where a.`analisisId`=? and a.`ownerId`=?",
                new Object[]{analisisId,ownerId},new AnalysisRecordMapper());
        return records.size() > 0 ? records.get(0) : null;
    }

    public void updateRecord(int analisisId, long resultId) {
        // Stores the result id on the record whose id equals analisisId. Until this runs,
        // selectAnalysisResultById and selectAnalysisResultHistory find nothing for that record,
        // because their inner join needs record.resultId.
        template.update("UPDATE `t_analysis_req_record` SET `resultId`=? WHERE id=?", new Object[]{resultId, analisisId});
    }

    public void updateRecordForwards(long id,int forwards){
        // Overwrites the stored forwards count on a single record, selected by record id.
        template.update("UPDATE `t_analysis_req_record` SET `forwards`=? WHERE id=?",new Object[]{forwards,id});
    }

    public long saveAnalysisResult(final AnalysisResult result) {
        // Inserts a result row and returns its generated id, which is the resultId to pass to
        // updateRecord. getModifyTime must not be null.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        template.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
                PreparedStatement ps = connection.prepareStatement("INSERT INTO `t_analysis_result`(`modifyTime`,`ownerId`,`resultJson`," +
                        "`url`) VALUES(?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                ps.setTimestamp(1, new java.sql.Timestamp(result.getModifyTime().getTime()));
                ps.setLong(2, result.getOwnerId());
                ps.setString(3, result.getResultJson());
                ps.setString(4, result.getUrl());
                return ps;
            }
        }, keyHolder);

        return keyHolder.getKey().longValue();
    }

    public AnalysisResult selectAnalysisResultById(int id, long ownerId) {
        // Follows request to record to result through two inner joins. It returns null when the id
        // or owner does not match, or when either link is not yet set. type and url come from the
        // request row, and only resultJson comes from the result table.
        List<AnalysisResult> result = template.query("SELECT result.`resultJson`,req.`type`,req.`url` FROM `t_analysis_req` req INNER JOIN `t_analysis_req_record` record ON req.recordId=record.id INNER JOIN `t_analysis_result` result ON record.`resultId` = result.`id` WHERE req.id =? AND req.ownerId =?", new Object[]{id, ownerId}, new RowMapper<AnalysisResult>() {
            @Override
            public AnalysisResult mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisResult result = new AnalysisResult();
                result.setResultJson(rs.getString("resultJson"));
                result.setType(rs.getInt("type"));
                result.setUrl(rs.getString("url"));
                return result;
            }
        });
        // Only the first row is used, so any further matches are ignored.
        return result.size() > 0 ? result.get(0) : null;
    }

    public AnalysisResult selectAnalysisResultById(int id, String ownerIds) {
        List<Object> args = new ArrayList<>();
        args.add(id);
        args.addAll(splitIds(ownerIds));
        // Arguments: request id first, then the split owner ids.
        List<AnalysisResult> result = template.query("SELECT result.`resultJson`,req.`type`,req.`url` FROM `t_analysis_req` req INNER JOIN `t_analysis_req_record` record ON req.recordId=record.id INNER JOIN `t_analysis_result` result ON record.`resultId` = result.`id` WHERE req.id =? AND req.ownerId in ("+idPlaceholders(ownerIds)+")", args.toArray(), new RowMapper<AnalysisResult>() {
            @Override
            public AnalysisResult mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisResult result = new AnalysisResult();
                result.setResultJson(rs.getString("resultJson"));
                result.setType(rs.getInt("type"));
                result.setUrl(rs.getString("url"));
                return result;
            }
        });
        return result.size() > 0 ? result.get(0) : null;
    }


    public AnalysisResult selectAnalysisResultHistory(long ownerId, String url, int type, Date modifyTime) {
        // Matches by request type, exact modifyTime, URL and owner, with no status filter. The
        // argument array follows the order of the WHERE clause.
        List<AnalysisResult> result = template.query("SELECT result.`resultJson`,req.`type`,req.`url` FROM `t_analysis_req` req INNER JOIN `t_analysis_req_record` record ON req.recordId=record.id INNER JOIN `t_analysis_result` result ON record.`resultId` = result.`id` WHERE req.type=? AND req.modifyTime =? AND req.url=? AND req.ownerId =?", new Object[]{type,modifyTime,url, ownerId}, new RowMapper<AnalysisResult>() {
            @Override
            public AnalysisResult mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisResult result = new AnalysisResult();
                result.setResultJson(rs.getString("resultJson"));
                result.setType(rs.getInt("type"));
                result.setUrl(rs.getString("url"));
                return result;
            }
        });
        return result.size() > 0 ? result.get(0) : null;
    }

    public AnalysisResult selectAnalysisResultHistory(String ownerIds, String url, int type, Date modifyTime) {
        // Arguments follow the WHERE order (type, modifyTime, url), then the owner ids that fill
        // the final IN-list.
        List<Object> args = new ArrayList<>();
        args.add(type);
        args.add(modifyTime);
        args.add(url);
        args.addAll(splitIds(ownerIds));
        List<AnalysisResult> result = template.query("SELECT result.`resultJson`,req.`type`,req.`url` FROM `t_analysis_req` req INNER JOIN `t_analysis_req_record` record ON req.recordId=record.id INNER JOIN `t_analysis_result` result ON record.`resultId` = result.`id` WHERE req.type=? AND req.modifyTime =? AND req.url=? AND req.ownerId  in ("+idPlaceholders(ownerIds)+")", args.toArray(), new RowMapper<AnalysisResult>() {
            @Override
            public AnalysisResult mapRow(ResultSet rs, int rowNum) throws SQLException {
                AnalysisResult result = new AnalysisResult();
                result.setResultJson(rs.getString("resultJson"));
                result.setType(rs.getInt("type"));
                result.setUrl(rs.getString("url"));
                return result;
            }
        });
        return result.size() > 0 ? result.get(0) : null;
    }
}
