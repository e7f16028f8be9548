/*
 * Routes every request through one shared Apache HttpClient. get, executeGet and executePost each
 * build a request and pass it to execute. execute adds the headers, runs the call, reads the whole
 * body into a string and returns it with the status code as an HttpResult.
 */
package com.torvarex.bigdata.haiheservice.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Blocking HTTP calls through one shared client. The client follows the JVM's proxy settings
 * (http.proxyHost, http.proxyPort, http.nonProxyHosts, ...). An I/O failure throws
 * UncheckedIOException; any answer, whatever its status, is returned.
 */
public class HttpUtils {
    private static Logger logger = LogManager.getLogger(HttpUtils.class);

    /**
     * Allows 10 s to connect, 10 s to lease a pooled connection and 60 s of silence while reading.
     * The client is built once and shared by all callers.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.custom()
            .useSystemProperties()
            .setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(10000).setConnectionRequestTimeout(10000).setSocketTimeout(60000).build())
            .build();

    /**
     * GET; the body is decoded with the charset the answer declares, else with charset (UTF-8
     * when null).
     */
    public static HttpResult get(String url, Map<String, String> headers, String charset) {
        // charset is only the fallback used when the answer declares none.
        return execute(new HttpGet(url), headers, charset);
    }

    /**
     * GET with query, an already encoded "a=1&b=2" string, appended to url.
     */
    public static HttpResult executeGet(String url, String query, Map<String, String> headers) {
        if (StringUtils.isNotEmpty(query)) {
            // Example: a url ending in /api?a=1 with query b=2 becomes /api?a=1&b=2, and /api
            // becomes /api?b=2. A null or empty query leaves the url unchanged.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return execute(new HttpGet(url), headers, null);
    }

    /**
     * POST of a JSON body (UTF-8).
     */
    public static HttpResult executePost(String url, String json) {
        HttpPost post = new HttpPost(url);
        // A null json sends the POST with no body at all.
        if (json != null) {
            // APPLICATION_JSON carries the UTF-8 charset, so the Content-Type header becomes
            // "application/json; charset=UTF-8".
            post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        }
        return execute(post, null, null);
    }

    private static HttpResult execute(HttpRequestBase request, Map<String, String> headers, String charset) {
        if (headers != null) {
            // setHeader replaces any earlier header of the same name instead of adding a second
            // one.
            headers.forEach(request::setHeader);
        }
        // The body is read in full before try-with-resources closes the response, and closing it
        // frees the connection for reuse.
        try (CloseableHttpResponse response = CLIENT.execute(request)) {
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // A response without an entity, such as a 204, yields a null body. For executeGet and
            // executePost the fallback charset is always UTF-8.
            String body = entity == null ? null : EntityUtils.toString(entity, charset == null ? "UTF-8" : charset);
            // A status of 300 or more is only logged, so callers that need success must check
            // getStatus themselves.
            if (status >= 300) {
                logger.warn(request.getMethod() + " " + request.getURI() + " answered " + status);
            }
            return new HttpResult(status, body);
        } catch (IOException e) {
            // Timeouts and connection errors are IOExceptions too, so they surface here, with the
            // method and URI in the message and the cause kept.
            throw new UncheckedIOException(request.getMethod() + " " + request.getURI() + " failed", e);
        }
    }

    /**
     * An immutable pair of the status code and the body text.
     */
    public static class HttpResult {
        private final int status;
        private final String msg;

        public HttpResult(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The response body.
         */
        public String getMsg() {
            return msg;
        }
    }
}
