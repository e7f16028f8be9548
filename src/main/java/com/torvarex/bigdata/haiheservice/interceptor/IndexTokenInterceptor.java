/*
 * Spring MVC interceptor that admits a request only when its access_token parameter maps to a
 * user. A missing token gets a JSON token_error result for JSON requests and the plain text
 * params_error otherwise; an unknown token gets the JSON token_error result. Each failure returns
 * false so the handler never runs. On success the User is stored as the request attribute user for
 * later code. The other two callbacks do nothing.
 */
package com.torvarex.bigdata.haiheservice.interceptor;

import com.alibaba.fastjson.JSON;
import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.UserManager;
import com.torvarex.bigdata.haiheservice.bean.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class IndexTokenInterceptor implements HandlerInterceptor {
	private static Logger logger = LogManager.getLogger(IndexTokenInterceptor.class);
	@Autowired
	private UserManager userManager;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		String token = request.getParameter("access_token");
		logger.info("token present=" + !StringUtils.isEmpty(token));
		if (StringUtils.isEmpty(token)) {
			String contentType = request.getContentType();
			// The content type only picks the error body format here; with a valid token, any
			// request type is accepted.
			if (!StringUtils.isEmpty(contentType) && contentType.indexOf("application/json") >= 0) {
				response.setContentType("application/json");
				response.getWriter().write(JSON.toJSONString(CodeResult.failedResultByMsgSource("token_error")));
			} else {
				response.getWriter().write("params_error");
			}
			return false;
		}
		User user = userManager.gerUserInfo(token);
		if (user == null) {
			response.setContentType("application/json");
			response.getWriter().write(JSON.toJSONString(CodeResult.failedResultByMsgSource("token_error")));
			return false;
		}

		request.setAttribute("user", user);
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {

	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {

	}
}
