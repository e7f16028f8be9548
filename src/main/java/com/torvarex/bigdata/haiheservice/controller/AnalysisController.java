/*
 * Exposes POST endpoints under /analysis that queue, list, inspect, re-run and delete analyses of
 * weibo.com posts, and accept pre-collected post data of type YUAN_CHUANG. Each handler takes the
 * caller from the request attribute user. Group-scoped handlers build a comma-separated string of
 * the caller's id plus the ids of the caller's group members, and AnalysisService uses that string
 * to limit which rows are visible. Writes that touch the request, record and task tables run
 * inside TransactionTemplate callbacks, so a failure rolls back the whole unit. Replies are
 * wrapped in a CodeResult with a code plus a localized message or payload.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.alibaba.fastjson.JSON;
import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.AnalysisRecord;
import com.torvarex.bigdata.haiheservice.bean.AnalysisReq;
import com.torvarex.bigdata.haiheservice.bean.AnalysisResult;
import com.torvarex.bigdata.haiheservice.bean.AnalysisTask;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.YCParams;
import com.torvarex.bigdata.haiheservice.service.AnalysisService;
import com.torvarex.bigdata.haiheservice.service.UserService;
import com.torvarex.bigdata.haiheservice.util.WeiboUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * All paths below are relative to /analysis, and every handler accepts only POST with a JSON body.
 */
@RestController
@RequestMapping("/analysis")
public class AnalysisController {

    /**
     * Runs every query and insert for analysis requests, records, results and tasks; the handlers
     * only check parameters and scope.
     */
    @Autowired
    AnalysisService analysisService;

    /**
     * Used only to expand the caller's group into the list of visible owner ids.
     */
    @Autowired
    private UserService userService;

    /**
     * Groups several analysisService writes into one database transaction in add, reAnalyze and
     * ycAnalysis.
     */
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Only ycAnalysis logs here; the other handlers either return a failure code or let the
     * exception propagate.
     */
    private static Logger logger = LogManager.getLogger(AnalysisController.class);

    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public Object list(@RequestBody Map<String, String> params, HttpServletRequest request) {
        // type selects the record category; Integer.valueOf below throws NumberFormatException for
        // a non-numeric value, and that exception is not caught here.
        String type = params.get("type");
        if (StringUtils.isEmpty(type)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        // The user attribute must already be set on the request; a missing user makes user.getId()
        // throw.
        User user = (User) request.getAttribute("user");
        List<AnalysisRecord> result = null;
        // Starts with the caller's id and a trailing comma, so each appended id also ends with a
        // comma and one substring at the end trims the last one.
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        // Only type "1" is listed group-wide; any other type is limited to the caller's own rows.
        if (type.equals("1")) {
            if(StringUtils.isNotBlank(user.getGroupId())) {
                List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
                if (users != null) {
                    for (User u : users) {
                        // Skips the caller so the id is not listed twice: caller 7 in group {7, 9,
                        // 12} yields "7,9,12," before trimming.
                        if (!u.getId().equals(user.getId())) {
                            userIds.append(u.getId() + ",");
                        }
                    }
                }
            }
            // Drops the trailing comma, turning "7,9,12," into "7,9,12".
            result = analysisService.selectAnalysisRecordList(userIds.substring(0, userIds.length() - 1), Integer.valueOf(type));
        } else {
            result = analysisService.selectAnalysisRecordList(user.getId(), Integer.valueOf(type));
        }
        return new CodeResult(CodeResult.Code.Success, result);
    }

    @RequestMapping(value = "/listReqTask", method = RequestMethod.POST)
    public Object listReqTask(@RequestBody Map<String, String> params, HttpServletRequest request) {
        String type = params.get("type");
        if (StringUtils.isEmpty(type)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        List<AnalysisReq> result = null;
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        // Same scoping as list: type "1" covers the whole group, other types only the caller.
        if (type.equals("1")) {
            if(StringUtils.isNotBlank(user.getGroupId())) {
                List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
                if (users != null) {
                    for (User u : users) {
                        if (!u.getId().equals(user.getId())) {
                            userIds.append(u.getId() + ",");
                        }
                    }
                }
            }
            result = analysisService.selectAnalysisReqList(userIds.substring(0, userIds.length() - 1), Integer.valueOf(type));
        } else {
            result = analysisService.selectAnalysisReqList(user.getId(), Integer.valueOf(type));
        }
        return new CodeResult(CodeResult.Code.Success, result);
    }


    @RequestMapping(value = "/listReqStatus", method = RequestMethod.POST)
    public Object listReqStatus(@RequestBody Map<String, Object> params, HttpServletRequest request) {
        // The JSON array arrives as a List, and its elements are assumed to be strings.
        List<String> ids = (List<String>) params.get("ids");
        if (ids == null || ids.isEmpty()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        // This handler always uses group scope, whatever kind of request the ids refer to.
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId())) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        // Returns only the requested ids that belong to the caller or the caller's group; ids
        // outside that scope are simply absent from the result.
        List<AnalysisReq> result = analysisService.selectAnalysisReq(ids, userIds.substring(0, userIds.length() - 1));
        return new CodeResult(CodeResult.Code.Success, result);
    }

    @RequestMapping(value = "/listHistory", method = RequestMethod.POST)
    public Object listHistory(@RequestBody Map<String, String> params, HttpServletRequest request) {
        String url = params.get("url");
        String type = params.get("type");
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(type)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId())) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        // Finds earlier requests for the same URL and type within the group, so the client can
        // choose a past run by its time.
        List<AnalysisReq> records = analysisService.selectAnalysisReqHistoryList(userIds.substring(0, userIds.length() - 1), url, Integer.valueOf(type));
        List<Date> modifyTimeList = new ArrayList<Date>();
        // Only the modify times are returned; listHistoryResult takes one of them back as
        // modifyTime.
        records.forEach(x -> modifyTimeList.add(x.getModifyTime()));
        return new CodeResult(CodeResult.Code.Success, modifyTimeList);
    }

    @RequestMapping(value = "/listHistoryResult", method = RequestMethod.POST)
    public Object listHistoryResult(@RequestBody Map<String, String> params, HttpServletRequest request) {
        // modifyTime must match this pattern exactly; a string that cannot be parsed throws inside
        // the try below and gives a plain Failed result.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String url = params.get("url");
        String type = params.get("type");
        String modifyTime = params.get("modifyTime");
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(type) || StringUtils.isEmpty(modifyTime)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId())) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        try {
            // Any exception here, including a bad type, a bad date or a JSON error, is caught
            // below and turns into Failed with no message.
            AnalysisResult result = analysisService.selectAnalysisResultHistory(userIds.substring(0, userIds.length() - 1), url, Integer.valueOf(type), dateFormat.parse(modifyTime));
            if (result != null) {
                // Stored result JSON is parsed into a Map so url can be added next to the analysis
                // fields.
                Map map = JSON.parseObject(result.getResultJson(), Map.class);
                map.put("url", result.getUrl());
                return new CodeResult(CodeResult.Code.Success, map, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new CodeResult(CodeResult.Code.Failed);
        }
        return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("get_data_failed"));
    }

    @RequestMapping(value = "/analysisResult", method = RequestMethod.POST)
    public Object analysisDetail(@RequestBody Map<String, String> params, HttpServletRequest request){
        String id = params.get("id");
        // blank is an optional comma-separated list of top-level keys to drop from the result, so
        // "a,b" removes keys a and b.
        String blank = params.get("blank");
        if (StringUtils.isEmpty(id)){
            return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId())) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        try{
            // The id must be numeric and belong to the caller's group; otherwise the result is
            // null and the handler reports that the result does not exist.
            AnalysisResult result = analysisService.selectAnalysisResultById(Integer.valueOf(id),userIds.substring(0, userIds.length() - 1));
            if (result != null){
                Map map = JSON.parseObject(result.getResultJson(),Map.class);
                if (StringUtils.isNotBlank(blank)){
                    for(String s : blank.split(",")){
                        map.remove(s);
                    }
                }
                // url is added after the removals, so blank cannot strip it from the reply.
                map.put("url",result.getUrl());
                return new CodeResult(CodeResult.Code.Success,map,null);
            }
        }catch (NumberFormatException e){
            return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("params_error"));
        }
        return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("analysis_result_not_exist"));
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public Object add(@RequestBody Map<String, String> params, HttpServletRequest request) throws Exception {
        String url = params.get("url");
        String type = params.get("type");
        // Only type "1" can be queued here; YUAN_CHUANG data goes through ycdata instead.
        if (StringUtils.isEmpty(url) || !"1".equals(type)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        Pattern pattern = Pattern.compile("^https?://(www\\.)*weibo\\.com/(\\d{8,10})/(\\w{9}).*");
        Matcher matcher = pattern.matcher(url);
        if (!matcher.matches()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("error_url"));
        }
        // Fetches the live repost count of the post before anything is stored; a null count means
        // it could not be fetched.
        Integer forwards = WeiboUtils.getWeiboForwards(url);
        if (forwards == null) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("weibo_forwords_get_error"));
        } else if (forwards < 6) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("weibo_forwards_too_low"));
        } else if (forwards > 300000) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("weibo_forwards_over_limit"));
        }
        User user = (User) request.getAttribute("user");
        return transactionTemplate.execute(new TransactionCallback<CodeResult>(){
            @Override
            public CodeResult doInTransaction(TransactionStatus status) {
                try {
                    // A duplicate is refused if the caller already has either a record or a
                    // pending request for this URL, and the check runs inside the same transaction
                    // as the inserts.
                    if (analysisService.isAnalysisExisted(url, user.getId()) || analysisService.isAnalysisReqExisted(url, user.getId())) {
                        return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("analysis_task_exist"));
                    }
                    AnalysisTask task = new AnalysisTask();
                    task.setOwnerId(user.getId());
                    task.setUrl(url);
                    // The type was already checked to equal "1", so valueOfInt always receives 1
                    // here.
                    task.setType(AnalysisTask.Type.valueOfInt(Integer.valueOf(type)));
                    analysisService.addAnalysisTask(task);
                    // The task and the request are written in one transaction, so a failure in
                    // either rolls back both.
                    analysisService.addAnalysisReq(url, user.getId(), AnalysisTask.Type.valueOfInt(Integer.valueOf(type)));
                } catch (Exception e) {
                    // Marks the transaction for rollback before the exception propagates out of
                    // execute to the caller.
                    status.setRollbackOnly();
                    throw e;
                }
                return new CodeResult(CodeResult.Code.Success, MessageSource.getMsg("analysis_task_add_success"));
            }
        });
    }

    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public Object delete(@RequestBody Map<String, String> params, HttpServletRequest request) throws Exception {
        String id = params.get("id");
        if (StringUtils.isEmpty(id)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId())) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        try {
            // The ownership check reuses the group-scoped lookup, so a group member can delete a
            // colleague's request. An id that is not visible gives params_error.
            if (analysisService.selectAnalysisReq(Arrays.asList(id), userIds.substring(0, userIds.length() - 1)).isEmpty()) {
                return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
            }
            // A non-numeric id throws here or in the lookup; the catch below maps it, like any
            // other failure, to params_error.
            analysisService.deleteAnalysisReq(Long.valueOf(id));
        } catch (Exception e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        return new CodeResult(CodeResult.Code.Success);
    }

    @RequestMapping(value = "/reAnalysis", method = RequestMethod.POST)
    public Object reAnalyze(@RequestBody Map<String, String> params, HttpServletRequest request) throws Exception {
        String id = params.get("id");
        if (StringUtils.isEmpty(id)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId())) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }
        AnalysisRecord record = null;
        try {
            // Looks up the record by id within the caller's group; a non-numeric id returns
            // params_error.
            record = analysisService.selectRecord(Long.valueOf(id), userIds.substring(0, userIds.length() - 1));
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        if (record == null) {
            // Unlike the other failures, this message is returned as the literal key and is not
            // passed through MessageSource.
            return new CodeResult(CodeResult.Code.Failed, "record_not_exist");
        }
        // Final copies let the anonymous callback below read these values.
        final String url = record.getUrl();
        final AnalysisRecord finalRecord = record;
        final AnalysisTask.Type type = record.getType();
        return transactionTemplate.execute(new TransactionCallback<CodeResult>(){
            @Override
            public CodeResult doInTransaction(TransactionStatus status) {
                try {
                    // The duplicate check and the new task use the record's owner, not the caller,
                    // so a re-run started by a group member stays under the original owner.
                    if (analysisService.isAnalysisExisted(url, finalRecord.getOwnerId())) {
                        return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("analysis_task_exist"));
                    }
                    AnalysisTask task = new AnalysisTask();
                    long recordId = 0;
                    // Only YUAN_CHUANG records are copied into a new record whose id links the
                    // task. Other types keep recordId 0, and that 0 is also what updateReqPre
                    // receives.
                    if (AnalysisTask.Type.YUAN_CHUANG == type) {
                        recordId = analysisService.saveAnalysisRecordYC(finalRecord);
                        // The new record id is narrowed to int, which the task's id setter takes.
                        task.setAnalisisId((int)recordId);
                    }
                    task.setOwnerId(finalRecord.getOwnerId());
                    task.setUrl(url);
                    task.setType(type);
                    analysisService.addAnalysisTask(task);
                    analysisService.updateReqPre(finalRecord.getOwnerId(), url, recordId, type);
                } catch (Exception e) {
                    status.setRollbackOnly();
                    throw e;
                }
                return new CodeResult(CodeResult.Code.Success, MessageSource.getMsg("analysis_task_add_success"));
            }
        });
    }

    @RequestMapping(value = "/ycdata", method = RequestMethod.POST, consumes = "application/json")
    public Object ycAnalysis(@RequestBody YCParams params, BindingResult bindResult, HttpServletRequest request) {
        // The BindingResult only reports errors from binding the JSON body into YCParams.
        if (bindResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        // ycdata checks the user for null before use, so a missing user gives user_not_exit
        // instead of an exception.
        if (user == null) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("user_not_exit"));
        }
        return transactionTemplate.execute(new TransactionCallback<CodeResult>() {
            @Override
            public CodeResult doInTransaction(TransactionStatus status) {
                try {
                    String url = params.getUrl();
                    Long ownerId = user.getId();

                    // The request row is inserted first, and its id is what a successful reply
                    // returns for later polling with getYcResult.
                    long reqId = analysisService.addAnalysisReq(url, ownerId, AnalysisTask.Type.YUAN_CHUANG);

                    // 存入任务表之前先插入一条数据，因为可推算出的信息都没有，先将状态设为正在分析
                    AnalysisRecord record = new AnalysisRecord();
                    record.setUrl(url);
                    record.setScreenName(params.getTitle());
                    record.setUid(params.getAuthor());
                    record.setSource(params.getSource());
                    record.setCreateAt(params.getCreateAt());
                    record.setDeadline(params.getDeadline());
                    record.setContent(params.getContent());
                    // The image URL list is stored as one string joined by semicolons, so ["a",
                    // "b"] becomes "a;b".
                    record.setProfileImageURL(StringUtils.join(params.getProfileImageURL(), ";"));
                    // thumbs and comments are narrowed to int with intValue, so values above the
                    // int range wrap.
                    record.setThumbs(params.getThumbs().intValue());
                    record.setComments(params.getComments().intValue());
                    record.setRelaId(params.getRelaId());
                    record.setType(AnalysisTask.Type.YUAN_CHUANG);
                    // A result id of -1, status 2 and zero forwards are placeholders until the
                    // analysis task fills in the real values.
                    record.setResultId(-1L);
                    record.setOwnerId(ownerId);
                    record.setStatus(2);
                    record.setForwards(0L);
                    record.setReads(params.getReads());

                    long recordId = analysisService.saveAnalysisRecordYC(record);

                    // A non-positive record id returns Failed without marking rollback; only the
                    // catch block below marks the transaction for rollback.
                    if (recordId > 0) {
                        // Links the request inserted above to the new record, matched by owner and
                        // URL.
                        analysisService.updateReqRecordId(record.getOwnerId(), record.getUrl(), recordId);
                        // 添加缺少的数据完毕后将这条数据同步到任务表中
                        AnalysisTask task = new AnalysisTask();
                        task.setAnalisisId((int) recordId);
                        task.setOwnerId(ownerId);
                        task.setUrl(url);
                        // The task type is built from the value 0 through valueOfInt rather than
                        // the YUAN_CHUANG constant used for the request and record above.
                        task.setType(AnalysisTask.Type.valueOfInt(0));
                        analysisService.addAnalysisTask(task);

                        return new CodeResult(CodeResult.Code.Success, Long.valueOf(reqId), MessageSource.getMsg("analysis_task_add_success"));
                    } else {
                        return new CodeResult(CodeResult.Code.Failed);
                    }
                } catch (Exception e) {
                    // Here the exception is logged and swallowed rather than rethrown; the
                    // rollback flag undoes the writes and the client gets a plain Failed.
                    logger.error("ycdata failed", e);
                    status.setRollbackOnly();
                }
                return new CodeResult(CodeResult.Code.Failed);
            }
        });
    }

    @RequestMapping(value = "/getYcResult", method = RequestMethod.POST, consumes = "application/json")
    public Object getYcResult(@RequestBody Map<String, String> params, HttpServletRequest request){
        String id = params.get("id");
        if (StringUtils.isEmpty(id)) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }

        User user = (User) request.getAttribute("user");
        // The group id string is built before the null check below, so a missing user throws here
        // and the user_not_exit branch is never reached.
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    if (!u.getId().equals(user.getId())) {
                        userIds.append(u.getId() + ",");
                    }
                }
            }
        }

        if (user == null) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("user_not_exit"));
        }

        Long ownerId = user.getId();
        try{
            // id is treated as a request id, and its status is read within group scope; an empty
            // list means unknown or not visible.
            List<AnalysisReq> list = analysisService.selectReqStatus(Integer.valueOf(id), userIds.substring(0, userIds.length() - 1));
            if (list.size() == 0){
                return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
            }
            // Only the first matching row's status decides the reply.
            AnalysisReq.Status status = list.get(0).getStatus();
            AnalysisResult result = null;
            if (status == AnalysisReq.Status.Success){
                // The same id is then used to fetch the result, and the result JSON is returned as
                // a raw string, not parsed into a Map as in analysisDetail.
                result = analysisService.selectAnalysisResultById(Integer.valueOf(id),userIds.substring(0, userIds.length() - 1));
                if (result != null){
                    return new CodeResult(CodeResult.Code.Success,result.getResultJson(),null);
                }
                return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("get_data_failed"));
            } else if (status == AnalysisReq.Status.Running){
                // A running analysis gets its own AnalysisRunning code, so a polling client can
                // tell it apart from a failure and try again.
                return new CodeResult(CodeResult.Code.AnalysisRunning,MessageSource.getMsg("analysis_task_is_running"));
            } else if (status == AnalysisReq.Status.Failed){
                return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("analysis_failed"));
            }
            // Reached for any status other than Success, Running or Failed.
            return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("get_data_failed"));
        }catch (NumberFormatException e){
            return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("params_error"));
        }
    }

    @RequestMapping(value = "/getArticleDetails", method = RequestMethod.POST, consumes = "application/json")
    public Object getArticleDetails(@RequestBody Map<String, String> params, HttpServletRequest request){
        String id = params.get("id");
        User user = (User) request.getAttribute("user");
        StringBuffer userIds = new StringBuffer(user.getId() + ",");
        if(StringUtils.isNotBlank(user.getGroupId())) {
            List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
            if (users != null) {
                for (User u : users) {
                    // Unlike the other handlers, this loop does not skip the caller, so caller 7
                    // in group {7, 9} gives "7,7,9".
                    userIds.append(u.getId() + ",");
                }
            }
        }
        // The id is checked only after the group lookup, so an empty id still costs one group
        // query.
        if (StringUtils.isEmpty(id)){
            return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("params_error"));
        }
        try{
            AnalysisRecord record = analysisService.selectRecord(Long.valueOf(id), userIds.substring(0, userIds.length() - 1));
            // A record that is missing or outside the group comes back as Success with null data;
            // only exceptions, such as a non-numeric id, give get_data_failed.
            return new CodeResult(CodeResult.Code.Success,record);
        }catch (Exception e) {
            return new CodeResult(CodeResult.Code.Failed,MessageSource.getMsg("get_data_failed"));
        }
    }
}
