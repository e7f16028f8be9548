/*
 * Returns the status flag read by CheckStatusDao, with no checks of its own.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.dao.CheckStatusDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CheckStatusService {
    @Autowired
    CheckStatusDao dao;

    public boolean getStatus() {
        return dao.getStatus();
    }
}
