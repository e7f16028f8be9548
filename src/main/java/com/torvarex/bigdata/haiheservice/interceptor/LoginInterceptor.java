/*
 * Authenticates requests like IndexTokenInterceptor, but falls back to a tenant login lookup when
 * no access_token parameter is sent. Class loading first copies four keys from
 * config/Tenant.properties into static ConfigBean fields. preHandle takes a token from the
 * parameter or, failing that, from Tenant.getGroupId fed with two login cookies. It resolves the
 * token to a User and stores it as the request attribute user. Each rejection writes a response
 * body and returns false, so the handler is skipped.
 */
package com.torvarex.bigdata.haiheservice.interceptor;

import com.alibaba.fastjson.JSON;
import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.UserManager;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.es.EsConfig;
import com.torvarex.bigdata.tenant.bean.ResultDataMedia;
import com.torvarex.bigdata.tenant.config.ConfigBean;
import com.torvarex.bigdata.tenant.config.Tenant;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 *           ##access interceptor for user token
 **/
public class LoginInterceptor implements HandlerInterceptor {
	private static Logger logger = LogManager.getLogger(LoginInterceptor.class);

	private static final String CONF_PATH = "config/Tenant.properties";

	static {
		Properties properties = new Properties();
        // The file is read as UTF-8 through EsConfig's class loader; a missing resource makes
        // getResourceAsStream return null, the reader constructor throws, and the catch ends the
        // JVM with exit status 0.
        try(InputStreamReader reader = new InputStreamReader(EsConfig.class.getClassLoader().getResourceAsStream(CONF_PATH),"UTF-8")){
            properties.load(reader);
        }catch(Exception e){
            logger.error("加载配置文件失败!", e);
            System.exit(0);
        }
		// Keys absent from the file leave the matching ConfigBean field null.
		ConfigBean.ACCESSKEYID = properties.getProperty("ACCESSKEYID");
		ConfigBean.ACCESSKEYSECRET = properties.getProperty("ACCESSKEYSECRET");
		ConfigBean.SERVICEKEY = properties.getProperty("SERVICEKEY");
		ConfigBean.URL = properties.getProperty("URL");
	}

	@Autowired
	private UserManager userManager;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		String token = request.getParameter("access_token");
		logger.info("token present=" + !StringUtils.isEmpty(token));
		//1.如果参数里面没有接收到access_token，则尝试去cookie中获取
		if (StringUtils.isEmpty(token)) {
			HashMap<String, String> systemParams = new HashMap<>();
			HashMap<String, String> businessParams = new HashMap<>();
			Cookie[] cookies = request.getCookies();
			// Both values default to empty strings, so a request without the cookies still reaches
			// Tenant.getGroupId; if a cookie name repeats, the last one read wins.
			String id = "";
			String tId = "";
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					//1.遍历所有cookie获得login_id和tid的值
					if ("login_torvarex_id".equals(cookie.getName())) {
						id = cookie.getValue();
					}
					if ("login_torvarex_tid".equals(cookie.getName())) {
						tId = cookie.getValue();
					}
				}
			}
			businessParams.put("login_id", id);
			businessParams.put("login_tid", tId);
			businessParams.put("auth_key", "");
			systemParams.put("SignatureVersion", "1.0");
			systemParams.put("Format", "JSON");
			ResultDataMedia resultDataMedia = Tenant.getGroupId(systemParams, businessParams);
			//2.如果cookie中也没获得到合法的access_token信息
			if (null==resultDataMedia) {
				response.getWriter().write("login_time_out");
				return false;
			}
			token = resultDataMedia.getData().getUser_token();
			//3.判断参数合法性
			String contentType = request.getContentType();
			// The JSON content type is required only on this cookie path; a token given as a
			// parameter skips the check.
			if (StringUtils.isEmpty(token) || StringUtils.isEmpty(contentType)
					|| contentType.indexOf("application/json") < 0) {
				response.getWriter().write("params_error");
				return false;
			}
		}
		//4.根据access_token获取用户信息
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
