/*
 * Looks up and writes rows of t_user through the injected JdbcTemplate. The lookups by token,
 * group and topic subscription fill id, login name, token and the three group fields, while the
 * lookups by login name and siteName fill only id and login name. Single-user lookups return the
 * first row or null, and list lookups return null rather than an empty list. insertUserInfo
 * creates a row and returns only its generated id, and updateUserInfo rewrites the group fields of
 * the rows matched by token.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class UserDao {

    /**
     * Every method in this class runs its statement through this template.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Maps the userId column to id; returns the first user with this token, or null when none
     * matches.
     */
    public User getUserInfoByToken(String token){
        String sql="SELECT * FROM t_user WHERE userToken=?";
        Object[] args = {token};
        List<User> users = jdbcTemplate.query(sql,args, new RowMapper<User>() {
            @Override
            public User mapRow(ResultSet rs, int rowNum) throws SQLException {
                User user = new User();
                user.setId(rs.getLong("userId"));
                user.setLoginName(rs.getString("loginName"));
                user.setUserToken(rs.getString("userToken"));
                user.setGroupId(rs.getString("groupId"));
                user.setGroupCode(rs.getString("groupCode"));
                user.setGroupName(rs.getString("groupName"));
                return user;
            }
        });
        return users.size()>0?users.get(0):null;
    }

    /**
     * Returns all users of a group, or null instead of an empty list when the group has none, so
     * callers must check for null.
     */
    public List<User> getUserInfoByGroupId(String groupId){
        String sql="SELECT * FROM t_user WHERE groupId=?";
        Object[] args = {groupId};
        List<User> users = jdbcTemplate.query(sql,args, new RowMapper<User>() {
            @Override
            public User mapRow(ResultSet rs, int rowNum) throws SQLException {
                User user = new User();
                user.setId(rs.getLong("userId"));
                user.setLoginName(rs.getString("loginName"));
                user.setUserToken(rs.getString("userToken"));
                user.setGroupId(rs.getString("groupId"));
                user.setGroupCode(rs.getString("groupCode"));
                user.setGroupName(rs.getString("groupName"));
                return user;
            }
        });
        return users.size()>0?users:null;
    }
    /**
     * Returns the users subscribed to a topic by joining them with its t_user_topic rows; a user
     * with several subscription rows for the topic appears once per row.
     */
    public List<User> getUserInfoBytopicId(Long topicId){
        String sql="SELECT t.* FROM t_user t join (select * from t_user_topic where topicId=?) tut on t.userId=tut.userId ";
        Object[] args = {topicId};
        List<User> users = jdbcTemplate.query(sql,args, new RowMapper<User>() {
            @Override
            public User mapRow(ResultSet rs, int rowNum) throws SQLException {
                User user = new User();
                user.setId(rs.getLong("userId"));
                user.setLoginName(rs.getString("loginName"));
                user.setUserToken(rs.getString("userToken"));
                user.setGroupId(rs.getString("groupId"));
                user.setGroupCode(rs.getString("groupCode"));
                user.setGroupName(rs.getString("groupName"));
                return user;
            }
        });
        return users.size()>0?users:null;
    }
    /**
     * Narrows the query above to subscribers in the given user's group: the second join keeps only
     * t rows whose groupId equals that user's groupId, so an unknown userId yields null.
     */
    public List<User> getUserInfoBytopicId(Long topicId,Long userId){
        String sql="SELECT t.* FROM t_user t join (select * from t_user_topic where topicId=?) tut on t.userId=tut.userId join (select * from t_user where userId = ?) tu1 on tu1.groupId = t.groupId";
        Object[] args = {topicId,userId};
        List<User> users = jdbcTemplate.query(sql,args, new RowMapper<User>() {
            @Override
            public User mapRow(ResultSet rs, int rowNum) throws SQLException {
                User user = new User();
                user.setId(rs.getLong("userId"));
                user.setLoginName(rs.getString("loginName"));
                user.setUserToken(rs.getString("userToken"));
                user.setGroupId(rs.getString("groupId"));
                user.setGroupCode(rs.getString("groupCode"));
                user.setGroupName(rs.getString("groupName"));
                return user;
            }
        });
        return users.size()>0?users:null;
    }

    /**
     * Inserts the login name, token and group fields and leaves userId to the database, which is
     * why RETURN_GENERATED_KEYS is requested and the key is read back through keyHolder.
     */
    public User insertUserInfo(final User userInfo){
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
                PreparedStatement ps = connection.prepareStatement("INSERT INTO `t_user`(`loginName`,`userToken`, `groupId`, `groupCode`,`groupName`) VALUES(?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, userInfo.getLoginName());
                ps.setString(2, userInfo.getUserToken());
                ps.setString(3, userInfo.getGroupId());
                ps.setString(4, userInfo.getGroupCode());
                ps.setString(5, userInfo.getGroupName());
                return ps;
            }
        }, keyHolder);
        // The returned User is a new object carrying only the generated id, none of userInfo's
        // other fields.
        User user=new User();
        user.setId(keyHolder.getKey().longValue());
        return user;
    }

    /**
     * Matches rows by userToken and rewrites only groupId, groupCode and groupName; returns true
     * when at least one row changed.
     */
    public boolean updateUserInfo(User userInfo){
        String sql="UPDATE `t_user` set `groupId`=?,`groupCode`=?,`groupName`=? WHERE `userToken`=?";
        int update = jdbcTemplate.update(sql,new Object[]{userInfo.getGroupId(), userInfo.getGroupCode(),userInfo.getGroupName(),userInfo.getUserToken()});
        return update >= 1;
    }
    /**
     * Looks up a user by loginName and fills only id and loginName, leaving the other User fields
     * unset; returns the first match or null.
     */
    public User getUserInfoByAccount(String account){
        String sql="SELECT * FROM t_user WHERE loginName=?";
        Object[] args = {account};
        List<User> users = jdbcTemplate.query(sql,args, new RowMapper<User>() {
            @Override
            public User mapRow(ResultSet rs, int rowNum) throws SQLException {
                User user = new User();
                user.setId(rs.getLong("userId"));
                user.setLoginName(rs.getString("loginName"));
                return user;
            }
        });
        return users.size()>0?users.get(0):null;
    }
    /**
     * Same shape as getUserInfoByAccount, but matched on the siteName column.
     */
    public User getUserInfoBySiteName(String siteName){
        String sql="SELECT * FROM t_user WHERE siteName=?";
        Object[] args = {siteName};
        List<User> users = jdbcTemplate.query(sql,args, new RowMapper<User>() {
            @Override
            public User mapRow(ResultSet rs, int rowNum) throws SQLException {
                User user = new User();
                user.setId(rs.getLong("userId"));
                user.setLoginName(rs.getString("loginName"));
                return user;
            }
        });
        return users.size()>0?users.get(0):null;
    }

}
