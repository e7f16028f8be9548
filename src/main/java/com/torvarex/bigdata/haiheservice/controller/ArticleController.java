/*
 * Exposes three JSON POST endpoints under /article, each acting on one document named by the docId
 * of a HotNewsDetailParams body. The export and publish endpoints take the owner id from the User
 * stored in the request attribute "user" and pass it with the docId to ArticleService. They answer
 * Success once that call returns. The detail endpoint calls no service; it packs the docId into
 * HotParams and hands them to the /es/basic/newsDetail.do view.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.service.ArticleService;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/article")
public class ArticleController {
    @Autowired
    private ArticleService service;

    private static Logger logger = LogManager.getLogger(ArticleController.class);

    @RequestMapping(value = "/exportData", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object exportData(@Valid @RequestBody HotNewsDetailParams params, BindingResult bindResult, HttpServletRequest request) {
        // Any bean-validation error on the body stops the request before the user or the service
        // is touched; the reply text comes from the params_error message key.
        if (bindResult.getErrorCount() > 0) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        // The handler relies on a User having been stored on the request under "user"; without it,
        // getId() fails with a NullPointerException.
        User user = (User) request.getAttribute("user");
        long ownerId = user.getId();
        String docId = params.getDocId();
        // No result is inspected: if exportData throws, the exception leaves the handler and no
        // CodeResult is built.
        service.exportData(ownerId, docId);
        return new CodeResult(CodeResult.Code.Success);
    }

    @RequestMapping(value = "/publishData", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object publishData(@Valid @RequestBody HotNewsDetailParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.getErrorCount() > 0) {
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        User user = (User) request.getAttribute("user");
        long ownerId = user.getId();
        String docId = params.getDocId();
        // Same flow as exportData, differing only in the service method called, so it has the same
        // precondition on the "user" attribute.
        service.publishData(ownerId, docId);
        return new CodeResult(CodeResult.Code.Success);
    }

    /**
     * Cross-origin calls are accepted from any origin, and preflight answers may be cached for
     * 3600 seconds.
     */
    @CrossOrigin(origins = "*", maxAge = 3600)
    @RequestMapping(value = "/detail", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public Object newsDetail(@RequestBody @Validated HotNewsDetailParams params, BindingResult bindResult, HttpServletRequest request) {
        if (bindResult.hasErrors()) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        HotParams hotParams = new HotParams();
        // If setId throws NumberFormatException while taking the docId, the client gets
        // params_error instead of reaching the view.
        try {
            hotParams.setId(params.getDocId());
        } catch (NumberFormatException e) {
            return CodeResult.failedResultByMsgSource("params_error");
        }
        // The response body is not built here; the view named /es/basic/newsDetail.do receives the
        // HotParams under the model key "params".
        ModelAndView view = new ModelAndView("/es/basic/newsDetail.do");
        view.addObject("params", hotParams);
        return view;
    }
}
