/*
 * Reads and writes alarm rules in t_alarm_rule and their contact people in t_alarm_contactor
 * through a Spring JdbcTemplate; the two tables are linked by taskId. Inserts and updates take
 * their SQL and parameter list from DBUtils, which builds them from the bean passed in, while
 * queries map result columns onto beans by hand. Contactor lookups join through the rule table, so
 * a user's contactors are found through t_alarm_rule.userId and not through the contactor row.
 * getWatchTaskWithContactors runs one contactor query inside the mapping of each active rule.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.AlarmContactorBean;
import com.torvarex.bigdata.haiheservice.bean.AlarmWatchInfoBean;
import com.torvarex.bigdata.haiheservice.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class AlarmConfigDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Inserts a contactor and returns the id the database generated for the new row. The SQL is
     * built first, and the creator below binds the wrapper's parameter values, in order, to a
     * statement opened with generated-key retrieval.
     */
    public long saveContactor(final AlarmContactorBean bean) {
        DBUtils.ParamSQLWrapper sqlWrapper = null;
        try {
            sqlWrapper = DBUtils.buildInsertSQL(bean);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        // A final copy is needed because sqlWrapper is reassigned inside the try block, so the
        // anonymous creator below cannot capture it directly.
        final DBUtils.ParamSQLWrapper tempWrapper = sqlWrapper;
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(
                new PreparedStatementCreator() {
                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                        PreparedStatement statement = con.prepareStatement(tempWrapper.getSql(), Statement.RETURN_GENERATED_KEYS);
                        ArgumentPreparedStatementSetter statementSetter = new ArgumentPreparedStatementSetter(tempWrapper.getParamValues());
                        statementSetter.setValues(statement);
                        return statement;
                    }
                },
                keyHolder);
        // The insert creates one row, so the single key in keyHolder is that row's id, returned as
        // a long.
        return keyHolder.getKey().longValue();
    }

    /**
     * Updates a contactor with SQL that DBUtils builds from the bean; returns true only when
     * exactly one row changed, so a missed match and several matches both give false.
     */
    public boolean updateContactor(AlarmContactorBean bean) {
        DBUtils.ParamSQLWrapper sqlWrapper = null;
        try {
            sqlWrapper = DBUtils.buildUpdateSQL(bean);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        int num = jdbcTemplate.update(sqlWrapper.getSql(),sqlWrapper.getParamValues());
        return num==1;
    }

    /**
     * Deletes the contactor row with this id; returns true only when exactly one row was removed.
     */
    public boolean deleteContactor(long id) {
        int num = jdbcTemplate.update("delete from `t_alarm_contactor` WHERE id=?",id);
        return num==1;
    }

    public List<AlarmContactorBean> getAllContactors(long userId) {
        // A contactor row is returned once for each rule row that matches it on taskId for this
        // user, so the list covers every task the user owns.
        String sql="select contactor.* from `t_alarm_rule` rule join `t_alarm_contactor` contactor on rule.taskId = contactor.taskId where rule.userId = ?";
        // Maps id, taskId, contactor, telephone and email; the two lookups below repeat the same
        // mapping.
        return jdbcTemplate.query(sql, new Object[]{userId}, new RowMapper<AlarmContactorBean>(){
            @Override
            public AlarmContactorBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                AlarmContactorBean bean = new AlarmContactorBean();
                bean.setId(rs.getLong("id"));
                bean.setTaskId(rs.getLong("taskId"));
                bean.setContactor(rs.getString("contactor"));
                bean.setTelephone(rs.getString("telephone"));
                bean.setEmail(rs.getString("email"));
                return bean;
            }
        });
    }

    /**
     * Same join narrowed to one task, so a task that belongs to another user gives an empty list.
     */
    public List<AlarmContactorBean> getContactorsByTaskId(long userId, long taskId) {
        String sql="select contactor.* from `t_alarm_rule` rule join `t_alarm_contactor` contactor on rule.taskId = contactor.taskId where rule.userId = ? and rule.taskId = ?";
        return jdbcTemplate.query(sql, new Object[]{userId,taskId}, new RowMapper<AlarmContactorBean>(){
            @Override
            public AlarmContactorBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                AlarmContactorBean bean = new AlarmContactorBean();
                bean.setId(rs.getLong("id"));
                bean.setTaskId(rs.getLong("taskId"));
                bean.setContactor(rs.getString("contactor"));
                bean.setTelephone(rs.getString("telephone"));
                bean.setEmail(rs.getString("email"));
                return bean;
            }
        });
    }

    /**
     * Looks up a task's contactors with no user filter; getWatchTaskWithContactors calls this for
     * each active rule it maps.
     */
    public List<AlarmContactorBean> getContactorsByTaskId(long taskId) {
        String sql="select contactor.* from `t_alarm_rule` rule join `t_alarm_contactor` contactor on rule.taskId = contactor.taskId where rule.taskId = ?";
        return jdbcTemplate.query(sql, new Object[]{taskId}, new RowMapper<AlarmContactorBean>(){
            @Override
            public AlarmContactorBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                AlarmContactorBean bean = new AlarmContactorBean();
                bean.setId(rs.getLong("id"));
                bean.setTaskId(rs.getLong("taskId"));
                bean.setContactor(rs.getString("contactor"));
                bean.setTelephone(rs.getString("telephone"));
                bean.setEmail(rs.getString("email"));
                return bean;
            }
        });
    }


    /**
     * Inserts a rule through the two-argument buildInsertSQL overload and returns its generated
     * key, using the same creator pattern as saveContactor.
     */
    public long saveWatchInfo(final AlarmWatchInfoBean bean) {
        DBUtils.ParamSQLWrapper sqlWrapper = null;
        try {
            sqlWrapper = DBUtils.buildInsertSQL(bean,false);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        final DBUtils.ParamSQLWrapper tempWrapper = sqlWrapper;
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(
                new PreparedStatementCreator() {
                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                        PreparedStatement statement = con.prepareStatement(tempWrapper.getSql(), Statement.RETURN_GENERATED_KEYS);
                        ArgumentPreparedStatementSetter statementSetter = new ArgumentPreparedStatementSetter(tempWrapper.getParamValues());
                        statementSetter.setValues(statement);
                        return statement;
                    }
                },
                keyHolder);
        return keyHolder.getKey().longValue();
    }

    /**
     * Updates a rule from the bean; returns true only when exactly one row changed.
     */
    public boolean updateWatchInfo(AlarmWatchInfoBean bean) {
        DBUtils.ParamSQLWrapper sqlWrapper = null;
        try {
            sqlWrapper = DBUtils.buildUpdateSQL(bean);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        int num = jdbcTemplate.update(sqlWrapper.getSql(),sqlWrapper.getParamValues());
        return num==1;
    }

    /**
     * Returns the rule that matches both user and task, or null when none does; if several match,
     * the first row the query yields is returned.
     */
    public AlarmWatchInfoBean getWatchInfo(long userId,long taskId) {
        String sql="select * from `t_alarm_rule` rule where rule.userId = ? and rule.taskId = ?";
        List<AlarmWatchInfoBean> beans = jdbcTemplate.query(sql, new Object[]{userId,taskId}, new RowMapper<AlarmWatchInfoBean>() {
            @Override
            public AlarmWatchInfoBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                AlarmWatchInfoBean bean = new AlarmWatchInfoBean();
                bean.setTaskId(rs.getLong("taskId"));
                bean.setUserId(rs.getLong("userId"));
                bean.setTitle(rs.getString("title"));
                bean.setKeyword(rs.getString("keyword"));
                // Null value columns become empty strings, so callers of this method never get
                // null in these four fields.
                bean.setDocValue(rs.getObject("docValue") != null ? rs.getString("docValue") : "");
                bean.setEmotionValueUpper(rs.getObject("emotionValueUpper") != null ? rs.getString("emotionValueUpper") : "");
                bean.setEmotionValueLower(rs.getObject("emotionValueLower") != null ? rs.getString("emotionValueLower") : "");
                bean.setMediaValue(rs.getObject("mediaValue") != null ? rs.getString("mediaValue") : "");

                return bean;
            }
        });
        return beans.size()>0 ? beans.get(0) : null;
    }

    /**
     * Lists a user's rules. Only taskId, title, keyword and status are mapped; the other fields
     * keep the bean's defaults.
     */
    public List<AlarmWatchInfoBean> getWatchTask(long userId){
        String sql="select * from `t_alarm_rule` rule where rule.userId = ?";
        return jdbcTemplate.query(sql, new Object[]{userId}, new RowMapper<AlarmWatchInfoBean>() {
            @Override
            public AlarmWatchInfoBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                AlarmWatchInfoBean bean = new AlarmWatchInfoBean();
                bean.setTaskId(rs.getLong("taskId"));
                bean.setTitle(rs.getString("title"));
                bean.setKeyword(rs.getString("keyword"));
                bean.setStatus(rs.getInt("status"));
                return bean;
            }
        });
    }


    /**
     * Loads every rule with status 1 together with its contactors. Each mapped row starts another
     * query through getContactorsByTaskId, so three active rules cost one query plus three more.
     */
    public List<AlarmWatchInfoBean> getWatchTaskWithContactors(){
        String sql="select * from `t_alarm_rule` where status = 1";
        return jdbcTemplate.query(sql, new RowMapper<AlarmWatchInfoBean>() {
            @Override
            public AlarmWatchInfoBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                AlarmWatchInfoBean bean = new AlarmWatchInfoBean();
                bean.setTaskId(rs.getLong("taskId"));
                bean.setUserId(rs.getLong("userId"));
                bean.setKeyword(rs.getString("keyword"));
                bean.setDocValue(rs.getObject("docValue") != null ? rs.getString("docValue") : "");
                bean.setEmotionValueUpper(rs.getObject("emotionValueUpper") != null ? rs.getString("emotionValueUpper") : "");
                bean.setEmotionValueLower(rs.getObject("emotionValueLower") != null ? rs.getString("emotionValueLower") : "");
                bean.setMediaValue(rs.getObject("mediaValue") != null ? rs.getString("mediaValue") : "");
                // This reads taskId back from the bean, so taskId must be set before this line.
                bean.setContactors(getContactorsByTaskId(bean.getTaskId()));
                bean.setTitle(rs.getString("title"));
                return bean;
            }
        });
    }


    public boolean deleteWatchTask(long userId,int taskId) {
        // Both userId and taskId must match, so a task id alone cannot remove another user's rule;
        // contactor rows for the task are left as they are.
        int num = jdbcTemplate.update("delete from `t_alarm_rule` WHERE userId=? and taskId=? ",userId,taskId);
        return num==1;
    }


    public boolean setWatchTaskStatus(long userId,int taskId, AlarmWatchInfoBean.Status status) {
        // The enum is stored as its intValue; returns true only when exactly one rule row matched
        // the user and task.
        int num = jdbcTemplate.update("update `t_alarm_rule` set status=? WHERE userId=? and taskId=? ",status.intValue(),userId,taskId);
        return num==1;
    }
}
