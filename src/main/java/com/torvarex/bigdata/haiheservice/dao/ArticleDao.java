/*
 * Records user actions on articles as rows in t_article_action, with actionType 0 for an export
 * and 1 for a publish.
 */
package com.torvarex.bigdata.haiheservice.dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ArticleDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Returns true only when the insert added exactly one row; publishData follows the same rule
     * with actionType 1.
     */
    public boolean exportData(long ownerId,String docId){
        int ret =jdbcTemplate.update("INSERT INTO `t_article_action`(`ownerId`,`docId`,`actionType`) VALUES(?,?,?);",
                ownerId,docId,0);
        return ret==1;
    }

    public boolean publishData(long ownerId,String docId){
        int ret =jdbcTemplate.update("INSERT INTO `t_article_action`(`ownerId`,`docId`,`actionType`) VALUES(?,?,?);",
                ownerId,docId,1);
        return ret==1;
    }

}
