/*
 * Sends an email described by a validated EmailBean through EmailUtils and reports the outcome as
 * a CodeResult.
 */
package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.bean.EmailBean;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.util.EmailUtils;

import javax.validation.Valid;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/email")
public class EmailController {

    @RequestMapping(value = "/send", method = RequestMethod.POST)
    public Object send(@Valid @RequestBody EmailBean bean, BindingResult bindingResult){
        if (bindingResult.hasErrors()){
            return new CodeResult(CodeResult.Code.Failed, MessageSource.getMsg("params_error"));
        }
        try {
            if(!EmailUtils.sendEmail(bean)){
                return new CodeResult(CodeResult.Code.Failed);
            }
        }catch (Exception e){
            return new CodeResult(CodeResult.Code.Failed);
        }
        return new CodeResult(CodeResult.Code.Success);
    }

}
