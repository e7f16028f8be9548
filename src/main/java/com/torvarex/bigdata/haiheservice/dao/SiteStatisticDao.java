/*
 * Reads and writes per-user crawler data through Spring JDBC, using three tables: per-source
 * counters in t_user_crawler, visibility and source-id settings in t_user_crawler_config, and
 * named custom columns in t_user_crawler_custom_config. Methods that take a single id bind
 * positional ? parameters on the injected JdbcTemplate. Methods that take a comma-separated id
 * string pass it through splitIds and build a NamedParameterJdbcTemplate for each call, so the
 * resulting list expands inside IN (...). Rows are mapped by SiteStatisticMapper or by inline
 * anonymous RowMappers, and multi-user lookups fold the rows into maps keyed by userId. The class
 * holds no state besides the template.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.CustomCloumnBean;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.SiteConfig;
import com.torvarex.bigdata.haiheservice.bean.SiteStatistic;
import com.torvarex.bigdata.haiheservice.db.mapper.SiteStatisticMapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SiteStatisticDao {
    /**
     * Every query and update in this class runs through this template, either directly or wrapped
     * by a NamedParameterJdbcTemplate.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Returns each crawler row of one user as a SiteStatistic mapped by SiteStatisticMapper, or an
     * empty list when the user has none.
     */
    public List<SiteStatistic> findSitesByUserId(Long userId) {
        Object[] params={userId};
        String sql="SELECT `sourceType`,`comment`,`total`,`todayTotal`,`sourceId` FROM `t_user_crawler` WHERE `userId`=?";
        return jdbcTemplate.query(sql, params, new SiteStatisticMapper());
    }

    /**
     * With no ids it reads the whole table; otherwise it reads only rows whose userId is among the
     * given ids. Both branches GROUP BY sourceId, so a source shared by several users yields one
     * row, and the other columns come from whichever row the database keeps for that group.
     */
    public List<SiteStatistic> findStatisticListByUserIds(Long... userIds) {
        List<SiteStatistic> list=null;
        String sql = null;
        if (userIds.length == 0) {
            sql = "SELECT  sourceId,`sourceType`,`comment`,`total`,`todayTotal` FROM `t_user_crawler`  GROUP BY `sourceId`";
            list = jdbcTemplate.query(sql,new SiteStatisticMapper());
        } else {
            // A positional ? cannot expand a list, so the named template wraps the same
            // JdbcTemplate to bind the id collection.
            NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
            MapSqlParameterSource mapSqlParameterSource=new MapSqlParameterSource();
            // Arrays.asList turns the varargs array into a collection, and the named template
            // expands it to one placeholder per id, so ids 4 and 9 become in(?, ?).
            mapSqlParameterSource.addValue("userIds",Arrays.asList(userIds));
            sql="SELECT  sourceId,`sourceType`,`comment`,`total`,`todayTotal` FROM `t_user_crawler`  WHERE `userId` in(:userIds) GROUP BY `sourceId`";
            list=namedParameterJdbcTemplate.query(sql,mapSqlParameterSource,new SiteStatisticMapper());
        }

        return list;
    }

    /**
     * Returns one user's rows limited to one sourceType (catId), with no grouping, so every
     * matching row comes back.
     */
    public List<SiteStatistic> findStatisticList(Long userId,Integer catId) {
        Object[] params={userId,catId};
        String sql="SELECT `sourceType`,`comment`,`total`,`todayTotal`,`sourceId` FROM `t_user_crawler` WHERE `userId`=? and `sourceType`=?";
        return jdbcTemplate.query(sql,params, new SiteStatisticMapper());
    }

    /**
     * Multi-user form: userIds is a comma-separated string such as "4, 9", which splitIds turns
     * into ["4","9"] for the IN list. The rows are then collapsed to one per sourceId, as in
     * findStatisticListByUserIds.
     */
    public List<SiteStatistic> findStatisticList(String userIds,Integer catId) {
        NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params=new MapSqlParameterSource();
        params.addValue("userIds",splitIds(userIds));
        params.addValue("catId",catId);
        String sql="SELECT `sourceType`,`comment`,`total`,`todayTotal`,`sourceId` FROM `t_user_crawler` WHERE `userId` in (:userIds) and `sourceType`=:catId group by sourceId";
        return namedParameterJdbcTemplate.query(sql,params, new SiteStatisticMapper());
    }

    /**
     * Writes total and todayTotal on every row with this sourceId, whichever users own those rows;
     * returns true when at least one row changed.
     */
    public boolean updateStatistic(SiteStatistic siteStatistic){
        Object[] params={siteStatistic.getTotal(),siteStatistic.getTodayTotal(),siteStatistic.getSourceId()};
        String sql="UPDATE `t_user_crawler` SET `total`=?,`todayTotal`=? WHERE `sourceId`=?";
        return jdbcTemplate.update(sql,params)>0;
    }
    /**
     * Batch form of the update above, sending one statement per bean in list order.
     */
    public boolean updateStatistic(List<SiteStatistic> siteStatistics){
        List<Object[]> args=new ArrayList<>();
        String sql="UPDATE `t_user_crawler` SET `total`=?,`todayTotal`=? WHERE `sourceId`=?";
        for (SiteStatistic bean:siteStatistics){
            Object[] params={bean.getTotal(),bean.getTodayTotal(),bean.getSourceId()};
            args.add(params);
        }
        // batchUpdate returns one count per statement, so the result is true whenever the list is
        // non-empty, however many rows each statement matched; an empty list gives false.
        return jdbcTemplate.batchUpdate(sql, args).length > 0;
    }

    /**
     * Looks up t_user_sourceid by the given provinceId and returns sourceId/comment pairs, with
     * comment stored as name; total and todayTotal stay unset.
     */
    public List<SiteStatistic> findSourceIdListByUserId(String provinceId) {
        Object[] params={provinceId};
        String sql="SELECT `sourceId`,`comment` FROM `t_user_sourceid` WHERE `provinceId`= ?";
        return jdbcTemplate.query(sql, params, new RowMapper<SiteStatistic>() {
            @Override
            public SiteStatistic mapRow(ResultSet rs, int rowNum) throws SQLException {
                SiteStatistic bean=new SiteStatistic();
                bean.setName(rs.getString("comment"));
                bean.setSourceId(rs.getInt("sourceId"));
                return bean;
            }
        });
    }

    /**
     * Reads only the three visibility flags of one user's crawler config and leaves the source-id
     * fields unset, unlike findSiteConfig. Returns the first matching row, or null when the user
     * has no config row.
     */
    public SiteConfig findSiteStatus(long userId){
        String sql="SELECT * FROM `t_user_crawler_config` WHERE `userId`=?";
        List<SiteConfig> list = jdbcTemplate.query(sql, new Object[]{userId}, new RowMapper<SiteConfig>() {
            @Override
            public SiteConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                SiteConfig conf=new SiteConfig();
                conf.setWangzhanVisible(rs.getString("wangzhanVisible"));
                conf.setWeiboVisible(rs.getString("weiboVisible"));
                conf.setWeixinVisible(rs.getString("weixinVisible"));
                return conf;
            }
        });
        return list.size()>0?list.get(0):null;
    }

    /**
     * Multi-user form keyed by userId: each row becomes a one-entry map, and these maps are merged
     * below. Grouping by userId keeps one row per user, and a requested id with no config row is
     * simply absent from the result.
     */
    public Map<Long,SiteConfig> findSiteStatus(String userIds){
        String sql="SELECT * FROM `t_user_crawler_config` WHERE `userId` in (:userIds) group by userId";
        NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params=new MapSqlParameterSource("userIds",splitIds(userIds));
        List<Map<Long, SiteConfig>> list = namedParameterJdbcTemplate.query(sql, params, new RowMapper<Map<Long, SiteConfig>>() {
            @Override
            public Map<Long, SiteConfig> mapRow(ResultSet rs, int rowNum) throws SQLException {
                Map<Long, SiteConfig> map = new HashMap<>();
                SiteConfig conf = new SiteConfig();
                conf.setWangzhanVisible(rs.getString("wangzhanVisible"));
                conf.setWeiboVisible(rs.getString("weiboVisible"));
                conf.setWeixinVisible(rs.getString("weixinVisible"));
                map.put(rs.getLong("userId"),conf);
                return map;
            }
        });
        // putAll merges the single-entry maps; if a userId appeared twice, the row read later
        // would replace the earlier one.
        Map<Long, SiteConfig> map = new HashMap<>();
        for (Map<Long, SiteConfig> conf:list) {
            map.putAll(conf);
        }
        return map;
    }

    /**
     * Counts one user's crawler rows per sourceType, as name and value; rows of types 1, 1 and 2
     * give the facets (1, 2) and (2, 1).
     */
    public List<FacetResult> findSiteCount(long userId){
        String sql="SELECT sourceType, count(*) as value from t_user_crawler WHERE userId = ? GROUP BY sourceType";
        return jdbcTemplate.query(sql, new Object[]{userId}, new RowMapper<FacetResult>() {
            @Override
            public FacetResult mapRow(ResultSet rs, int rowNum) throws SQLException {
                FacetResult bean=new FacetResult();
                bean.setName(rs.getString("sourceType"));
                bean.setValue(rs.getLong("value"));
                return bean;
            }
        });
    }

    /**
     * Per-user counts of sources by sourceType for several users. The inner query first keeps one
     * row per sourceId, so a source shared by users 4 and 9 is counted once, under the userId of
     * the row kept for it. The outer query then counts those rows by sourceType and userId.
     */
    public Map<Long,List<FacetResult>> findSiteCount(String userIds){
        String sql="SELECT sourceType, count(*) as value,userId as negative from (select * from t_user_crawler WHERE userId in (:userIds) GROUP BY sourceId)tb GROUP BY sourceType,userId";
        NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params=new MapSqlParameterSource("userIds",splitIds(userIds));
        List<FacetResult> list = namedParameterJdbcTemplate.query(sql, params, new RowMapper<FacetResult>() {
            @Override
            public FacetResult mapRow(ResultSet rs, int rowNum) throws SQLException {
                FacetResult bean=new FacetResult();
                bean.setName(rs.getString("sourceType"));
                bean.setValue(rs.getLong("value"));
                // The SQL aliases userId as negative, so this field holds the user id that the
                // loop below uses as the map key.
                bean.setNegative(rs.getLong("negative"));
                return bean;
            }
        });
        // Groups the facets by user id: a user's first facet starts a new list, and later ones are
        // appended unless contains, which relies on FacetResult's equality, already finds them.
        HashMap<Long, List<FacetResult>> map = new HashMap<>();
        for (FacetResult facetResult:list) {
            List<FacetResult> facetResults = map.get(facetResult.getNegative());
            if (facetResults==null){
                // Double-brace initialisation creates an anonymous ArrayList subclass that holds
                // just this facet.
                map.put(facetResult.getNegative(), new ArrayList<FacetResult>(){{add(facetResult);}});
                continue;
            }
            if (!facetResults.contains(facetResult))
                facetResults.add(facetResult);
        }

        return map;
    }

    /**
     * Returns the full config of one user: visibility flags plus the stored source-id strings for
     * each of the three source kinds. Returns the first matching row, or null when there is none.
     */
    public SiteConfig findSiteConfig(long userId){
        String sql="SELECT * FROM `t_user_crawler_config` WHERE `userId`=?";
        List<SiteConfig> list = jdbcTemplate.query(sql, new Object[]{userId}, new RowMapper<SiteConfig>() {
            @Override
            public SiteConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                SiteConfig conf=new SiteConfig();
                conf.setWangzhanVisible(rs.getString("wangzhanVisible"));
                conf.setWangzhanSourcesIds(rs.getString("wangzhanSourcesIds"));
                conf.setWeiboVisible(rs.getString("weiboVisible"));
                conf.setWeiboSourcesIds(rs.getString("weiboSourcesIds"));
                conf.setWeixinVisible(rs.getString("weixinVisible"));
                conf.setWeixinSourcesIds(rs.getString("weixinSourcesIds"));
                return conf;
            }
        });
        return list.size()>0?list.get(0):null;
    }

    /**
     * Multi-user form of findSiteConfig keyed by userId, built like findSiteStatus(String) but
     * without grouping, so if a user had several rows, the last one read would overwrite the
     * earlier ones in the merge.
     */
    public Map<Long,SiteConfig> findSiteConfig(String userIds){
        String sql="SELECT * FROM `t_user_crawler_config` WHERE `userId` in (:userIds)";
        NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params=new MapSqlParameterSource("userIds",splitIds(userIds));
        List<Map<Long, SiteConfig>> list = namedParameterJdbcTemplate.query(sql, params, new RowMapper<Map<Long, SiteConfig>>() {
            @Override
            public Map<Long, SiteConfig> mapRow(ResultSet rs, int rowNum) throws SQLException {
                Map<Long, SiteConfig> map = new HashMap<>();
                SiteConfig conf = new SiteConfig();
                conf.setWangzhanVisible(rs.getString("wangzhanVisible"));
                conf.setWangzhanSourcesIds(rs.getString("wangzhanSourcesIds"));
                conf.setWeiboVisible(rs.getString("weiboVisible"));
                conf.setWeiboSourcesIds(rs.getString("weiboSourcesIds"));
                conf.setWeixinVisible(rs.getString("weixinVisible"));
                conf.setWeixinSourcesIds(rs.getString("weixinSourcesIds"));
                map.put(rs.getLong("userId"),conf);
                return map;
            }
        });
        Map<Long, SiteConfig> map = new HashMap<>();
        for (Map<Long, SiteConfig> conf:list) {
            map.putAll(conf);
        }
        return map;
    }

    /**
     * Returns one user's crawler rows, limited to the given sourceIds unless the array is empty,
     * in which case all of the user's rows come back. Unlike the userIds variants, neither branch
     * groups the rows.
     */
    public List<SiteStatistic> findStatisticListBySourceIds(long userId, String[] sourceIds) {
        List<SiteStatistic> list=null;
        String sql = null;
        if (sourceIds.length == 0) {
            sql = "SELECT  sourceId,`sourceType`,`comment`,`total`,`todayTotal` FROM `t_user_crawler` WHERE `userId` = ?";
            list = jdbcTemplate.query(sql,new Object[]{userId},new SiteStatisticMapper());
        } else {
            NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
            MapSqlParameterSource mapSqlParameterSource=new MapSqlParameterSource();
            mapSqlParameterSource.addValue("userId",userId);
            // The sourceIds are bound as strings and expanded to one placeholder each.
            mapSqlParameterSource.addValue("sourceIds",Arrays.asList(sourceIds));
            sql="SELECT sourceId,`sourceType`,`comment`,`total`,`todayTotal` FROM `t_user_crawler`  WHERE `userId` = :userId and sourceId in(:sourceIds)";
            list=namedParameterJdbcTemplate.query(sql,mapSqlParameterSource,new SiteStatisticMapper());
        }

        return list;
    }
    /**
     * REPLACE INTO inserts the row; when it collides on a primary or unique key, it deletes the
     * old row first, so every column is rewritten from conf. The method returns true in every
     * case, and a failing statement surfaces as a Spring DataAccessException instead.
     */
    public boolean saveSiteConfig(SiteConfig conf,long userId){
        String sql="REPLACE INTO `t_user_crawler_config` (`userId`, `wangzhanVisible`, `weiboVisible`, `weixinVisible`, `wangzhanSourcesIds`, `weiboSourcesIds`, `weixinSourcesIds`) VALUES (?, ?, ?, ?, ?, ?, ?)";
        jdbcTemplate.update(sql,new Object[]{userId,conf.getWangzhanVisible(),conf.getWeiboVisible(),conf.getWeixinVisible(),conf.getWangzhanSourcesIds(),conf.getWeiboSourcesIds(),conf.getWeixinSourcesIds()});
        return true;
    }

    /**
     * Lists the custom columns (id and name) that any of the comma-separated users defined for one
     * sourceType.
     */
    public List<CustomCloumnBean> getColumnsByCatId(String userIds, int catId) {
        String sql="SELECT `id`, `columnName` FROM `t_user_crawler_custom_config` WHERE `userId` in (:userIds) and `sourceType`=:catId";
        NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params=new MapSqlParameterSource();
        params.addValue("userIds",splitIds(userIds));
        params.addValue("catId",catId);
        return namedParameterJdbcTemplate.query(sql, params, new RowMapper<CustomCloumnBean>() {
            @Override
            public CustomCloumnBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                CustomCloumnBean customCloumnBean=new CustomCloumnBean();
                customCloumnBean.setId(rs.getString("id"));
                customCloumnBean.setName(rs.getString("columnName"));
                return customCloumnBean;
            }
        });
    }
    /**
     * Returns the stored sourceIds string of each custom column with this name and sourceType
     * among the users, one entry per matching row, so two users with the same column name give two
     * strings.
     */
    public List<String> getSitesByColumns(String userIds,int catId,String column){
        String sql="SELECT `sourceIds` FROM `t_user_crawler_custom_config` WHERE `userId` in (:userIds) and `sourceType`=:catId and `columnName`=:column";
        NamedParameterJdbcTemplate namedParameterJdbcTemplate=new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params=new MapSqlParameterSource();
        params.addValue("userIds",splitIds(userIds));
        params.addValue("catId",catId);
        params.addValue("column",column);
        return namedParameterJdbcTemplate.query(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("sourceIds");
            }
        });
    }

    /**
     * Inserts a custom column row for the user and sourceType; returns true when the insert
     * reports at least one affected row.
     */
    public boolean saveColumn(Long userId,int catId,String column,String sourceIds){
        int num=jdbcTemplate.update("INSERT INTO `t_user_crawler_custom_config` (`userId`, `columnName`, `sourceIds`, `sourceType`) VALUES (?,?,?,?)",new Object[]{userId,column,sourceIds,catId});
        return num >= 1;
    }

    /**
     * Returns true when the column id belongs to some user whose t_user row has the given groupId,
     * which the subquery resolves; the mapped beans are only counted.
     */
    public boolean existCloumn(String groupId,String columnId){
        String sql="select id,columnName from `t_user_crawler_custom_config` where userId in (select userId from t_user where groupId = ?) and id = ?";
        List<CustomCloumnBean> list = jdbcTemplate.query(sql, new Object[]{groupId,columnId}, new RowMapper<CustomCloumnBean>() {
            @Override
            public CustomCloumnBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                CustomCloumnBean customCloumnBean=new CustomCloumnBean();
                customCloumnBean.setId(rs.getString("id"));
                customCloumnBean.setName(rs.getString("columnName"));
                return customCloumnBean;
            }
        });
        return list.size()>0;
    }

    public boolean updateColumn(Long userId,String column,String sourceIds,String columnId){
        // The row is matched by column id alone, and both its name and its sourceIds are replaced;
        // the method returns true when at least one row changed.
        int num=jdbcTemplate.update("update `t_user_crawler_custom_config` set `columnName`=? ,`sourceIds`=? where `id`=?",new Object[]{column,sourceIds,columnId});
        return num >= 1;
    }

    /**
     * Deletes by column id and returns true whenever no exception is thrown, even if no row
     * matched.
     */
    public boolean deleteColumn(Long userId,String columnId){
        jdbcTemplate.update("delete from t_user_crawler_custom_config where `id`=?",new Object[]{columnId});
        return true;
    }

    /**
     * Turns a comma-separated id string into trimmed, non-empty tokens, so " 4, 9,,12 " gives
     * ["4","9","12"]. An empty or all-comma string gives an empty list, and null throws
     * NullPointerException.
     */
    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                list.add(trimmed);
            }
        }
        return list;
    }
}
