/*
 * Spring service that forwards alarm contact and watch-task operations to AlarmConfigDao, which it
 * receives by field injection. Most methods return the dao result unchanged. The two save methods
 * turn the dao's generated key into a new bean holding only that key. The two contact list queries
 * remove duplicates before returning.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.AlarmContactorBean;
import com.torvarex.bigdata.haiheservice.bean.AlarmWatchInfoBean;
import com.torvarex.bigdata.haiheservice.dao.AlarmConfigDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmConfigService {
    @Autowired
    private AlarmConfigDao dao;

    /**
     * A key of zero or less counts as failure and yields null. Otherwise the result is a new bean
     * with only its id set, so callers get none of the saved bean's other fields back.
     */
    public AlarmContactorBean saveContactor(AlarmContactorBean bean) {
        long id = dao.saveContactor(bean);
        AlarmContactorBean result = null;
        if (id > 0) {
            result = new AlarmContactorBean();
            result.setId(id);
        }
        return result;
    }

    public boolean updateContactor(AlarmContactorBean bean) {
        return dao.updateContactor(bean);
    }

    public boolean deleteContactor(long id) {
        return dao.deleteContactor(id);
    }

    public List<AlarmContactorBean> getAllContactors(long userId) {
        List<AlarmContactorBean> allContactors = dao.getAllContactors(userId);
        // Duplicates are collapsed by the bean's equals and hashCode. Because a HashSet is used,
        // the returned order need not match the order the dao gave.
        Set<AlarmContactorBean> result = new HashSet<>(allContactors);
        return new ArrayList<>(result);
    }

    public List<AlarmContactorBean> getContactorsByTaskId(long userId, long taskId) {
        List<AlarmContactorBean> contactorsByTaskId = dao.getContactorsByTaskId(userId, taskId);
        // Removes duplicates the same way as getAllContactors and likewise loses the dao's order.
        Set<AlarmContactorBean> result = new HashSet<>(contactorsByTaskId);
        return new ArrayList<>(result);
    }

    public AlarmWatchInfoBean saveWatchInfo(AlarmWatchInfoBean bean) {
        long taskId = dao.saveWatchInfo(bean);
        AlarmWatchInfoBean result = null;
        // Works like saveContactor: null when the dao's key is not positive, otherwise a new bean
        // carrying only taskId.
        if (taskId > 0) {
            result = new AlarmWatchInfoBean();
            result.setTaskId(taskId);
        }
        return result;
    }

    public boolean updateWatchInfo(AlarmWatchInfoBean bean) {
        return dao.updateWatchInfo(bean);
    }

    public AlarmWatchInfoBean getWatchInfo(long userId, long taskId) {
        return dao.getWatchInfo(userId, taskId);
    }

    public List<AlarmWatchInfoBean> getWatchTask(long userId) {
        return dao.getWatchTask(userId);
    }

    public List<AlarmWatchInfoBean> getWatchTaskWithContactors() {
        return dao.getWatchTaskWithContactors();
    }

    public boolean deleteWatchTask(long userId, int taskId) {
        return dao.deleteWatchTask(userId, taskId);
    }

    public boolean setWatchTaskStatus(long userId, int taskId, AlarmWatchInfoBean.Status status) {
        return dao.setWatchTaskStatus(userId, taskId, status);
    }
}
