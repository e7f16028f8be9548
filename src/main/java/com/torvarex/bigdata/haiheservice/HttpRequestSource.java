/*
 * ISource that fetches a string over HTTP through HttpUtils. The url and optional parameter are
 * sent by GET or POST depending on type. The response's getMsg value is returned.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.util.HttpUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HttpRequestSource implements ISource<String> {

    private static Logger logger = LogManager.getLogger(HttpRequestSource.class);

    private String url;
    private String parameter;

    /**
     * Null by default, which makes getSource send a POST.
     */
    private String type;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HttpRequestSource(String url) {
        this.url = url;
    }

    public HttpRequestSource(String url, String parameter) {
        this.url = url;
        this.parameter = parameter;
    }

    @Override
    public String getSource() {
        String result = null;
        // Case-insensitive, so "GET" or "Get" also selects GET; any other value, including null,
        // sends a POST.
        if ("get".equalsIgnoreCase(type)) {
            result = HttpUtils.executeGet(url, parameter, null).getMsg();
        } else {
            result = HttpUtils.executePost(url, parameter).getMsg();
        }
        return result;
    }

}
