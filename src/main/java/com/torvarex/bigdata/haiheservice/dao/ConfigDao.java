/*
 * Looks up configuration rows by type, and region names from province, city and area tables joined
 * on code, plus name–alias pairs, all through an injected JdbcTemplate. The config lookups use a
 * ResultSetExtractor that reads only the first row and returns null when no row matches, while the
 * region lookups return every matching row as a list, which is empty when nothing matches.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.ConfigBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class ConfigDao {
    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Only the first matching row is read; if several rows share the type, the rest are ignored
     * and which row comes first is up to the database.
     */
    public ConfigBean getConfig(String type) {
        return jdbcTemplate
                .query("select * from t_config where type=?", new Object[]{type},
                        new ResultSetExtractor<ConfigBean>() {
                            @Override
                            public ConfigBean extractData(ResultSet rs) throws SQLException, DataAccessException {
                                if(rs.next()){
                                    ConfigBean configBean = new ConfigBean();
                                    configBean.setType(rs.getString("type"));
                                    configBean.setDetail(rs.getString("detail"));
                                    configBean.setUpdateTime(rs.getTimestamp("updateTime"));
                                    return configBean;
                                }
                                return null;
                            }
                        });
    }

    /**
     * Returns null both when no row has the type and when the row's updateTime is NULL.
     */
    public Date getLastUpdate(String type) {
        return jdbcTemplate
                .query("select updateTime from t_config where type=?", new Object[]{type},
                        new ResultSetExtractor<Date>() {
                            @Override
                            public Date extractData(ResultSet rs) throws SQLException, DataAccessException {
                                if(rs.next()){
                                    return rs.getTimestamp("updateTime");
                                }
                                return null;
                            }
                        });
    }

    /**
     * Returns every area name under the named city of the named province, with names matched
     * exactly by the database.
     */
    public List<String> getAreaNames(String province,String city){
        return jdbcTemplate.query(
                "SELECT area.name from t_region_province province INNER JOIN t_region_city city ON province.`code` = city.provinceCode INNER JOIN t_region_area area ON city.code = area.cityCode WHERE province.`name`=? and city.`name`=?",
                new Object[]{province,city}, new RowMapper<String>() {
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        return rs.getString("name");
                    }
                });
    }

    /**
     * Returns the area name itself once for each city in the province that has an area with that
     * name, so the result can repeat a name; an empty list means no such area exists in the
     * province.
     */
    public List<String> getArea(String province, String name) {
        return jdbcTemplate.query(
                "SELECT area.name from t_region_province province INNER JOIN t_region_city city ON province.`code` = city.provinceCode INNER JOIN t_region_area area ON city.code = area.cityCode WHERE province.`name`=? and area.`name`=?",
                new Object[]{province,name}, new RowMapper<String>() {
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        return rs.getString("name");
                    }
                });
    }

    public List<String> getAlias() {
        return jdbcTemplate.query(
                "SELECT name,alias from t_region_alias",
                new RowMapper<String>() {
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        // Each entry joins name and alias with "&", for example name A and alias B
                        // give "A&B"; a NULL column becomes the text "null" through string
                        // concatenation.
                        return rs.getString("name")+"&"+rs.getString("alias");
                    }
                });
    }
}
