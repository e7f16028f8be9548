/*
 * Reads site category rows from t_category_medialib. One query lists each spider topic with a
 * category; the other lists sites filtered by spider topic.
 */
package com.torvarex.bigdata.haiheservice.dao;

import com.torvarex.bigdata.haiheservice.bean.CatSite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CatSiteStatisticDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<CatSite> findCatSpiderTopicIdList() {
		// Grouping by spiderTopicId gives one row per topic. Only spiderTopicId and category are
		// mapped, and category comes from one row of each group.
		return jdbcTemplate.query("SELECT `sourceId`,`comment`,`spiderTopicId`,`category` FROM `t_category_medialib` group by spiderTopicId",
				new RowMapper<CatSite>() {

					@Override
					public CatSite mapRow(ResultSet rs, int rowNum) throws SQLException {
						CatSite bean = new CatSite();
						bean.setSpiderTopicId(rs.getInt("spiderTopicId"));
						bean.setCategory(rs.getString("category"));
						return bean;
					}
				});
	}

	/**
	 * spiderTopicId must be non-null, because comparing it with -1 unboxes it.
	 */
	public List<CatSite> findCatSiteList(Integer spiderTopicId) {
		String sql = "SELECT spiderTopicId,sourceId,`comment`,`category` FROM `t_category_medialib`";
		// -1 turns the filter into "spiderTopicId != -1", which returns sites of every other
		// topic; any other value, such as 5, becomes "spiderTopicId = 5". Both forms bind the same
		// single parameter, and rows with a NULL spiderTopicId match neither.
		if (spiderTopicId == -1) {
			sql += " WHERE spiderTopicId !=? ";
		} else {
			sql += " WHERE spiderTopicId =? ";
		}

		return jdbcTemplate.query(sql, new Object[] { spiderTopicId }, new RowMapper<CatSite>() {

			@Override
			public CatSite mapRow(ResultSet rs, int rowNum) throws SQLException {
				CatSite bean = new CatSite();
				bean.setSourceId(rs.getInt("sourceId"));
				bean.setName(rs.getString("comment"));
				bean.setSpiderTopicId(rs.getInt("spiderTopicId"));
				bean.setCategory(rs.getString("category"));
				return bean;
			}
		});
	}

}
