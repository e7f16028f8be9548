package com.torvarex.bigdata.haiheservice.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Administrative divisions: t_region_province (code, name), t_region_city (code, name,
 * provinceCode) and t_region_area (code, name, cityCode). Codes are 6-digit integers.
 */
@Repository
public class AreaDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public List<Map> getProvince() {
        return new ArrayList<>(jdbcTemplate.queryForList("SELECT code, name FROM t_region_province ORDER BY code"));
    }

    public List<Map> getCityByProvince(Integer provinceCode) {
        return new ArrayList<>(jdbcTemplate.queryForList(
                "SELECT code, name FROM t_region_city WHERE provinceCode=? ORDER BY code", provinceCode));
    }

    public List<Map> getCountyByCity(Integer cityCode) {
        return new ArrayList<>(jdbcTemplate.queryForList(
                "SELECT code, name FROM t_region_area WHERE cityCode=? ORDER BY code", cityCode));
    }

    /**
     * The province of that name, else the city of that name: {code, name} as strings, or null.
     */
    public Map<String, String> getAreaByProvinceName(String name) {
        List<Map<String, String>> rows = jdbcTemplate.query(
                "SELECT 1 lvl, code, name FROM t_region_province WHERE name=? "
                        + "UNION ALL SELECT 2, code, name FROM t_region_city WHERE name=? ORDER BY lvl LIMIT 1",
                (rs, rowNum) -> toMap(rs, "code", "name"), name, name);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Looks a province, city or county up by "code" or "name" (the first level that matches):
     * {code, name, province, city} as strings, the last two naming its parents; null when none.
     */
    public Map<String, String> getPositional(String column, String value) {
        if (!"code".equals(column) && !"name".equals(column)) {
            throw new IllegalArgumentException("unknown region column " + column);
        }
        String sql = "SELECT 1 lvl, p.code, p.name, p.name province, NULL city FROM t_region_province p WHERE p.%1$s=? "
                + "UNION ALL SELECT 2, c.code, c.name, p.name, c.name FROM t_region_city c "
                + "LEFT JOIN t_region_province p ON p.code=c.provinceCode WHERE c.%1$s=? "
                + "UNION ALL SELECT 3, a.code, a.name, p.name, c.name FROM t_region_area a "
                + "LEFT JOIN t_region_city c ON c.code=a.cityCode "
                + "LEFT JOIN t_region_province p ON p.code=c.provinceCode WHERE a.%1$s=? ORDER BY lvl LIMIT 1";
        List<Map<String, String>> rows = jdbcTemplate.query(String.format(sql, column),
                (rs, rowNum) -> toMap(rs, "code", "name", "province", "city"), value, value, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, String> toMap(ResultSet rs, String... columns) throws SQLException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String column : columns) {
            map.put(column, rs.getString(column));
        }
        return map;
    }
}
