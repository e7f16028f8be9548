/*
 * REST endpoints under /alarm that let the calling user manage alarm watch tasks and the
 * contactors attached to each task, with storage left to AlarmConfigService. Every handler takes
 * the user from the request attribute "user", and handlers that touch an existing task first call
 * getWatchInfo(userId, taskId) and answer task_not_exist when it returns null, so a task is
 * reached only through its owner's id. Input arrives either as a validated bean, where binding
 * errors give params_error, or as a string map parsed with valueOf, where a parse failure gives
 * params_error; every result is wrapped in a CodeResult marked Success or Failed.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.AlarmContactorBean;
import com.torvarex.bigdata.haiheservice.bean.AlarmWatchInfoBean;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.service.AlarmConfigService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/alarm")
public class AlarmConfigController {

    /**
     * Service that does all storage and lookup for tasks and contactors; this controller adds only
     * parsing, ownership checks and response wrapping.
     */
    @Autowired
    private AlarmConfigService alarmConfigService;

    /**
     * Saves a contactor only after confirming that its taskId names a task owned by the caller; a
     * null result from the service is reported as Failed.
     */
    @RequestMapping(value="/saveContactor", method = RequestMethod.POST)
    public Object saveContactor(@Valid @RequestBody AlarmContactorBean param, BindingResult bindingResult,
                                HttpServletRequest request){
        if (bindingResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        // Every handler assumes the "user" attribute is present; if it is absent, the getId call
        // that follows throws a NullPointerException.
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), param.getTaskId());
        if (task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        AlarmContactorBean result = alarmConfigService.saveContactor(param);
        if (result != null) {
            return new CodeResult(CodeResult.Code.Success, result);
        }
        return new CodeResult(CodeResult.Code.Failed);
    }


    /**
     * Beyond task ownership, the contactor id in the body must already be one of that task's
     * contactors, so an id from another task or an unknown id returns Failed without any update.
     */
    @RequestMapping(value="/updateContactor", method = RequestMethod.POST)
    public Object updateContactor(@Valid @RequestBody AlarmContactorBean param, BindingResult bindingResult,
                                  HttpServletRequest request){
        if (bindingResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), param.getTaskId());
        if (task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        if (alarmConfigService.getContactorsByTaskId(user.getId(), param.getTaskId()).stream()
                .noneMatch(c -> c.getId().equals(param.getId()))) {
            return new CodeResult(CodeResult.Code.Failed);
        }
        if (alarmConfigService.updateContactor(param)) {
            return new CodeResult(CodeResult.Code.Success);
        }
        return new CodeResult(CodeResult.Code.Failed);
    }

    /**
     * Both id and taskId come from the string map; a missing key or a non-numeric value makes
     * valueOf throw NumberFormatException and returns params_error, e.g. {"id":"7","taskId":"x"}.
     */
    @RequestMapping(value="/deleteContactor", method = RequestMethod.POST)
    public Object deleteContactor(@RequestBody Map<String,String> params,
                                  HttpServletRequest request){
        Integer id;
        Long taskId;
        try {
            id = Integer.valueOf(params.get("id"));
            taskId = Long.valueOf(params.get("taskId"));
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }

        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if (task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        // Deletion goes ahead only if id is among the contactors listed for this task and user;
        // deleteContactor itself receives just the id, so this check is what ties the delete to
        // the caller's task.
        if (alarmConfigService.getContactorsByTaskId(user.getId(), taskId).stream()
                .noneMatch(c -> c.getId() == id.longValue())) {
            return new CodeResult(CodeResult.Code.Failed);
        }
        if (alarmConfigService.deleteContactor(id)) {
            return new CodeResult(CodeResult.Code.Success);
        }
        return new CodeResult(CodeResult.Code.Failed);
    }

    /**
     * Lists every contactor of the caller across all tasks, with no task check because only the
     * user id is used.
     */
    @RequestMapping(value="/getAllContactors", method = RequestMethod.POST)
    public Object getAllContactors(HttpServletRequest request){
        User user = (User) request.getAttribute("user");
        List<AlarmContactorBean> result = alarmConfigService.getAllContactors(user.getId());
        return new CodeResult(CodeResult.Code.Success, result);
    }

    /**
     * Unlike deleteContactor, taskId is parsed as an Integer here, so a value outside the int
     * range, such as "3000000000", is rejected as params_error.
     */
    @RequestMapping(value="/getContactorsByTaskId", method = RequestMethod.POST)
    public Object getContactorsByTaskId(@RequestBody Map<String,String> params,
                                        HttpServletRequest request){

        Integer taskId;
        try {
            taskId = Integer.valueOf(params.get("taskId"));
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if (task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        List<AlarmContactorBean> result = alarmConfigService.getContactorsByTaskId(user.getId(), taskId);
        return new CodeResult(CodeResult.Code.Success, result);
    }

    /**
     * Creates a task; userId is overwritten with the caller's id before saving, so any userId sent
     * in the body is ignored.
     */
    @RequestMapping(value="/saveWatchInfo", method = RequestMethod.POST)
    public Object saveWatchInfo(@Valid @RequestBody AlarmWatchInfoBean param, BindingResult bindingResult,
                                HttpServletRequest request) {
        if (bindingResult.hasErrors()) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }

        User user = (User) request.getAttribute("user");
        param.setUserId(user.getId());
        AlarmWatchInfoBean result = alarmConfigService.saveWatchInfo(param);
        if (result != null) {
            return new CodeResult(CodeResult.Code.Success, result);
        }
        return new CodeResult(CodeResult.Code.Failed);
    }

    @RequestMapping(value="/updateWatchInfo", method = RequestMethod.POST)
    public Object updateWatchInfo(@Valid @RequestBody AlarmWatchInfoBean param, BindingResult bindingResult,
                                  HttpServletRequest request) {

        // A body without taskId fails as params_error here rather than reaching the ownership
        // lookup.
        if (bindingResult.hasErrors() || param.getTaskId() == null) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }

        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), param.getTaskId());
        if (task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        if (alarmConfigService.updateWatchInfo(param)) {
            return new CodeResult(CodeResult.Code.Success);
        }
        return new CodeResult(CodeResult.Code.Failed);
    }

    /**
     * Returns the task itself when the caller owns it; this is the same lookup the other handlers
     * use as their ownership check.
     */
    @RequestMapping(value="/getWatchInfo", method = RequestMethod.POST)
    public Object getWatchInfo(@RequestBody Map<String,String> params,HttpServletRequest request){

        Integer taskId;
        try {
            taskId = Integer.valueOf(params.get("taskId"));
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean result = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if (result == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        return new CodeResult(CodeResult.Code.Success, result);
    }

    /**
     * Returns all watch tasks of the caller in one list, with no parameters to parse.
     */
    @RequestMapping(value="/getWatchTask", method = RequestMethod.POST)
    public Object getWatchTask(HttpServletRequest request) {
        User user = (User) request.getAttribute("user");
        List<AlarmWatchInfoBean> result = alarmConfigService.getWatchTask(user.getId());
        return new CodeResult(CodeResult.Code.Success, result);
    }

    /**
     * Deletes a task after the ownership check; the service call receives the user id as well as
     * the task id.
     */
    @RequestMapping(value="/deleteWatchTask", method = RequestMethod.POST)
    public Object deleteWatchTask(@RequestBody Map<String,String> params, HttpServletRequest request) {

        Integer taskId;
        try {
            taskId = Integer.valueOf(params.get("taskId"));
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if (task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        if (alarmConfigService.deleteWatchTask(user.getId(), taskId)) {
            return new CodeResult(CodeResult.Code.Success);
        }
        return new CodeResult(CodeResult.Code.Failed);
    }

    /**
     * taskId and status are parsed in one try, so a bad value in either returns params_error; the
     * status integer is mapped through AlarmWatchInfoBean.Status.valueOfInt before the task is
     * looked up.
     */
    @RequestMapping(value="/setWatchTaskStatus", method = RequestMethod.POST)
    public Object setWatchTaskStatus(@RequestBody Map<String,String> params, HttpServletRequest request) {

        Integer taskId;
        AlarmWatchInfoBean.Status status;
        try {
            taskId = Integer.valueOf(params.get("taskId"));
            status = AlarmWatchInfoBean.Status.valueOfInt(Integer.valueOf(params.get("status")));
        } catch (NumberFormatException e) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        AlarmWatchInfoBean task = alarmConfigService.getWatchInfo(user.getId(), taskId);
        if (task == null) {
            return CodeResult.failedResultByMsgSource("task_not_exist");
        }
        if (alarmConfigService.setWatchTaskStatus(user.getId(), taskId, status)) {
            return new CodeResult(CodeResult.Code.Success);
        }
        return new CodeResult(CodeResult.Code.Failed);
    }


}
