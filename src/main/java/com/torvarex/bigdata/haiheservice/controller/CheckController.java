/*
 * Reports service health: GET /check/getStatus asks CheckStatusService for a boolean and answers
 * with a success result when it is true.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.service.CheckStatusService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/check")
public class CheckController {

    @Autowired
    private CheckStatusService service;

    @RequestMapping(value = "/getStatus", method = RequestMethod.GET, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object getStatus() {
        try {
            boolean status = service.getStatus();
            if (status) {
                return CodeResult.successResult();
            } else {
                // A false status and any exception from getStatus both give a failed result with
                // the message "fail", so a caller cannot tell them apart. For an exception, the
                // stack trace is printed as well.
                return CodeResult.failedResult("fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return CodeResult.failedResult("fail");
        }
    }

}
