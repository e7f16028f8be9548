/*
 * Looks up an interface URL in t_url_path by its key and model pair and returns only the URL
 * string.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.InterfaceUrl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CMCDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private static Logger logger = LogManager.getLogger(CMCDao.class);

	/**
	 * Returns the url of the first matching row, or null when no row matches; the key, model and
	 * comment columns are mapped but not used in the result.
	 */
	public String getUrlByKeyAndModel(String key, String model) {
		List<InterfaceUrl> urls = jdbcTemplate.query(
				"select * from `t_url_path` where `key`=? and `model`=? ", new Object[] { key, model }, new RowMapper<InterfaceUrl>() {
					@Override
					public InterfaceUrl mapRow(ResultSet rs, int rowNum) throws SQLException {
						InterfaceUrl url = new InterfaceUrl();
						url.setKey(rs.getString("key"));
						url.setUrl(rs.getString("url"));
						url.setModel(rs.getString("model"));
						url.setComment(rs.getString("comment"));
						return url;
					}
				});
		return urls.size() > 0 ? urls.get(0).getUrl() : null;
	}

}
