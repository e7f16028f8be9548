/*
 * Spring service that passes analysis requests, tasks, records and results to AnalysisDao, mostly
 * one dao call per method. Many lookups come in pairs of overloads. One takes a single long
 * ownerId, the other takes ownerIds as a String, and each is forwarded to the dao overload with
 * the same shape. The only branching is in updateReqPost, which logs its arguments and chooses a
 * dao update by analysis type.
 */
package com.torvarex.bigdata.haiheservice.service;

import com.torvarex.bigdata.haiheservice.bean.AnalysisRecord;
import com.torvarex.bigdata.haiheservice.bean.AnalysisReq;
import com.torvarex.bigdata.haiheservice.bean.AnalysisResult;
import com.torvarex.bigdata.haiheservice.bean.AnalysisTask;
import com.torvarex.bigdata.haiheservice.dao.AnalysisDao;

import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AnalysisService {

    private static Logger logger= LogManager.getLogger(AnalysisService.class);

    @Autowired
    private AnalysisDao dao;

    //保存请求
    //选择分析请求，判断之前是否已经请求过
    public boolean isAnalysisReqExisted(String url,long ownerId){
        return dao.selectAnalysisReqExisted(url,ownerId);
    }

    //直接插入数据
    public long addAnalysisReq(String url,long ownerId, AnalysisTask.Type type){
        return dao.addAnalysisReq(url, ownerId,type);
    }

    //如果插入数据成功，更新刚才插入数据的进度
    public void updateReqPre(long ownerId, String url,long recordId,AnalysisTask.Type type){
        dao.updateReqPre(ownerId, url,recordId,type);
    }

    /**
     * Only YUAN_CHUANG and WEI_BO lead to an update; any other type is logged and nothing is
     * written. The YUAN_CHUANG branch ignores recordId and updates by owner and url alone. The
     * WEI_BO branch also passes recordId. The log line calls getIntValue on type and status, so a
     * null for either throws before any update.
     */
    public void updateReqPost(long ownerId, String url,long recordId,AnalysisTask.Type type,AnalysisReq.Status status){
        logger.info("recordId="+recordId+" ownerId"+ownerId+" url="+url+" type="+type.getIntValue()+" status="+status.getIntValue());
        //原创分析
        if(AnalysisTask.Type.YUAN_CHUANG==type){
            dao.updateReqPostYC(ownerId,url,status);
        }else if(AnalysisTask.Type.WEI_BO==type){
            //根据recordId更新状态
            dao.updateReqPost(ownerId, url,recordId, status);
        }
    }

    /**
     * Takes a single owner id; the overload below takes owner ids as a String and forwards to the
     * matching dao method.
     */
    public List<AnalysisReq> selectReqStatus(int id, long ownerId) {
        return dao.selectReqStatus(id, ownerId);
    }

    public List<AnalysisReq> selectReqStatus(int id, String ownerIds){
        return dao.selectReqStatus(id, ownerIds);
    }

    /**
     * ids are passed as strings together with one owner id, and the result list comes straight
     * from the dao.
     */
    public List<AnalysisReq> selectAnalysisReq(List<String> ids,long ownerId){
        return dao.selectAnalysisReq(ids,ownerId);
    }

    public List<AnalysisReq> selectAnalysisReq(List<String> ids,String ownerIds){
        return dao.selectAnalysisReq(ids,ownerIds);
    }

    public List<AnalysisReq> selectAnalysisReqList(long ownerId, int type) {
        return dao.selectAnalysisReqList(ownerId, type);
    }

    public List<AnalysisReq> selectAnalysisReqList(String ownerIds, int type) {
        return dao.selectAnalysisReqList(ownerIds, type);
    }

    /**
     * Deletes by request id alone, with no owner argument, unlike most other methods here.
     */
    public void deleteAnalysisReq(long id) {
        dao.deleteAnalysisReq(id);
    }

    public List<AnalysisReq> selectAnalysisReqHistoryList(long ownerId, String url, int type) {
        return dao.selectAnalysisReqHistoryList(ownerId, url, type);
    }

    public List<AnalysisReq> selectAnalysisReqHistoryList(String ownerIds, String url, int type) {
        return dao.selectAnalysisReqHistoryList(ownerIds, url, type);
    }

    /**
     * Ties the request found by owner and url to a record id. This is how a WEI_BO request can
     * later be updated by recordId in updateReqPost.
     */
    public void updateReqRecordId(long ownerId, String url, long recordId) {
        dao.updateReqRecordId(ownerId, url, recordId);
    }

    // 任务数据库操作方法
    public List<AnalysisTask> getAnalysisTask(){
        return dao.getAnalysisTask();
    }
    public boolean isAnalysisExisted(String url,long ownerId){
        return dao.isAnalysisExisted(url, ownerId);
    }
    /**
     * Unlike addAnalysisReq, this returns nothing, so callers get no generated key back.
     */
    public void addAnalysisTask(AnalysisTask task){
         dao.addAnalysisTask(task);
    }

    public void updateTask(AnalysisTask task) {
        dao.updateTask(task);
    }


    // 结果数据库方法定义
    public long saveAnalysisRecord(AnalysisRecord record){
        // Returns the key the dao reports for the saved record.
        return dao.saveAnalysisRecord(record);
    }

    public long saveAnalysisRecordYC(AnalysisRecord record) {
        return dao.saveAnalysisRecordYC(record);
    }

    public List<AnalysisRecord> selectAnalysisRecordList(long ownerId, int type) {
        return dao.selectAnalysisRecordList(ownerId, type);
    }

    public List<AnalysisRecord> selectAnalysisRecordList(String ownerIds, int type) {
        return dao.selectAnalysisRecordList(ownerIds, type);
    }

    /**
     * Looks up records by owner, url, type and modification time, as the history queries also do.
     */
    public List<AnalysisRecord> selectAnalysisRecord(long ownerId, String url, int type, Date modifyTime) {
        return dao.selectAnalysisRecord(ownerId, url, type, modifyTime);
    }

    public AnalysisRecord selectRecord(long id, long ownerId) {
        return dao.selectRecord(id, ownerId);
    }

    public AnalysisRecord selectRecord(long id, String ownerIds) {
        return dao.selectRecord(id, ownerIds);
    }

    /**
     * Finds the record by the analysis id it belongs to, scoped to one owner.
     */
    public AnalysisRecord selectRecordByAnalysisId(long analisisId, long ownerId){
        return dao.selectRecordByAnalysisId(analisisId, ownerId);
    }

    /**
     * Links an analysis id to a saved result id, tying a record to the result returned by
     * saveAnalysisResult.
     */
    public void updateRecord(int analisisId, long resultId){
        dao.updateRecord(analisisId, resultId);
    }

    public void updateRecordForwards(long id, int forwards){
        dao.updateRecordForwards(id,forwards);
    }

    /**
     * Returns the dao's key for the saved result, which updateRecord can then attach to a record.
     */
    public long saveAnalysisResult(AnalysisResult result){
        return dao.saveAnalysisResult(result);
    }

    public AnalysisResult selectAnalysisResultById(int id, long ownerId) {
        return dao.selectAnalysisResultById(id,ownerId);
    }

    public AnalysisResult selectAnalysisResultById(int id, String ownerIds){
        return dao.selectAnalysisResultById(id, ownerIds);
    }
    /**
     * History lookup by owner, url, type and modification time, returning a single result rather
     * than a list.
     */
    public AnalysisResult selectAnalysisResultHistory(long ownerId, String url, int type, Date modifyTime) {
        return dao.selectAnalysisResultHistory(ownerId,url,type,modifyTime);

    }
    public AnalysisResult selectAnalysisResultHistory(String ownerIds, String url, int type, Date modifyTime) {
        return dao.selectAnalysisResultHistory(ownerIds,url,type,modifyTime);
    }

}
