/*
 * Passes export and publish requests for one document, identified by an owner id and a document
 * id, to ArticleDao and returns the DAO's success flag unchanged.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.dao.ArticleDao;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ArticleService {
    private static Logger logger = LogManager.getLogger(ArticleService.class);

    @Autowired
    private ArticleDao dao;

    public boolean exportData(long ownerId, String docId) {
        return dao.exportData(ownerId, docId);
    }

    public boolean publishData(long ownerId, String docId) {
        return dao.publishData(ownerId, docId);
    }
}
