/*
 * Spring MVC exception resolver that turns any handler exception into a message written straight
 * to the response. The message is looked up by MSG_CODE through MessageSource, or taken from a
 * MsgException. It is wrapped as a CodeResult failure in JSON when the request's content type is
 * JSON, and sent as plain text otherwise.
 */
package com.torvarex.bigdata.haiheservice;

import com.alibaba.fastjson.JSON;
import com.torvarex.bigdata.haiheservice.exception.MsgException;
import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.fasterxml.jackson.databind.JsonMappingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Component;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.AbstractHandlerExceptionResolver;

/**
 * 异常处理类
 *
 */
@Component("handlerExceptionResolver")
public class ExceptionResolver extends AbstractHandlerExceptionResolver {

    private static Logger logger = LogManager.getLogger(ExceptionResolver.class);

    @Override
    protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        String contentType = request.getContentType();
        // Unwraps one level only, so a MsgException wrapped once still yields its own message. An
        // unreadable body is classified itself, whatever parse error it wraps.
        Throwable throwable = ex.getCause() != null && !(ex instanceof HttpMessageNotReadableException) ? ex.getCause() : ex;
        // Logs the original exception with its stack trace, not the unwrapped cause used for the
        // message.
        logger.error("global error", ex);
        String result = "";
        boolean isJson = false;
        result = getMsg(throwable);
        // A substring match, so "application/json;charset=UTF-8" also counts. The choice follows
        // the request's content type, not what the client accepts.
        if (!StringUtils.isEmpty(contentType) && contentType.indexOf("application/json") >= 0) {
            isJson = true;
        }
        // Any failure while writing is ignored, so the resolver still returns its view.
        try {
            if (isJson) {
                response.setContentType("application/json");
                result = JSON.toJSONString(CodeResult.failedResult(result));
            }
            response.getWriter().write(result);
        } catch (Exception e) {
        }

        // An empty view marks the exception as handled, so the body written above is what the
        // client receives.
        return new ModelAndView();

    }

    /**
     * Maps an exception to user-facing text. Bad or missing request input gives params_error, and
     * a wrong HTTP method gives not_support_request_method. A MsgException supplies its own
     * message, and anything else, or null, gives server_error.
     */
    private String getMsg(Throwable throwable) {
        if (throwable == null) {
            return MessageSource.getMsg(Const.MSG_CODE.server_error);
        }
        if (throwable instanceof JsonMappingException || throwable instanceof MissingServletRequestParameterException || throwable instanceof HttpMessageNotReadableException) {
            return MessageSource.getMsg(Const.MSG_CODE.params_error);
        } else if (throwable instanceof HttpRequestMethodNotSupportedException) {
            return MessageSource.getMsg(Const.MSG_CODE.not_support_request_method);
        } else if (throwable instanceof MsgException) {
            return ((MsgException) throwable).getMessage();
        } else {
            return MessageSource.getMsg(Const.MSG_CODE.server_error);
        }
    }

}
