/*
 * Fetches hot words from HotWordsDao: either the full list or, through the overload taking a user
 * id, the list the DAO returns for that id.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.HotWords;
import com.torvarex.bigdata.haiheservice.dao.HotWordsDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotWordsService {
    @Autowired
    HotWordsDao hotWordsDao;

    public List<HotWords> getHotWords() {
        return hotWordsDao.getHotWords();
    }

    public List<HotWords> getHotWords(Long userId) {
        return hotWordsDao.getHotWords(userId);
    }

}
