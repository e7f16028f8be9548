// Stands in for the CMC user centre (sign-in and billing), the URLs of table t_url_path. Known tokens
// (standin/tokens.properties) get their user and group; no quota is granted (no service_info): unpaid.
package standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CmcServer {
    public static final String USER_INFO_PATH = "/interface/get-user-info-by-token";
    public static final String REPORT_PATH = "/interface/report-by-token";

    private static Properties tokens;

    static void start(int port) throws IOException {
        tokens = StandIns.load("standin/tokens.properties");
        HttpServer server = StandIns.http(port);
        server.createContext(USER_INFO_PATH, CmcServer::userInfo);
        server.createContext(REPORT_PATH, CmcServer::report);
        server.start();
    }

    private static void userInfo(HttpExchange exchange) throws IOException {
        if (!USER_INFO_PATH.equals(exchange.getRequestURI().getPath())) {
            StandIns.sendJson(exchange, 404, "{\"code\":\"40400\",\"msg\":\"not found\"}");
            return;
        }
        Map<String, Object> params = params(exchange);
        Object token = params.get("user_token");
        String user = token == null ? null : tokens.getProperty(token.toString());
        JSONObject reply = new JSONObject(true);
        if (user == null) {
            reply.put("code", "20001");
            reply.put("msg", "invalid user_token");
            StandIns.sendJson(exchange, 200, reply.toJSONString());
            return;
        }
        // login_name,user_nick,user_email,group_id,group_code,group_name
        String[] f = user.split(",", -1);
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("login_name", f[0].trim());
        userInfo.put("user_token", token.toString());
        userInfo.put("user_nick", f[1].trim());
        userInfo.put("user_email", f[2].trim());
        userInfo.put("user_type", "1");
        userInfo.put("is_open", "1");
        userInfo.put("add_time", "2020-01-01 00:00:00");
        JSONObject groupInfo = new JSONObject(true);
        groupInfo.put("group_id", f[3].trim());
        groupInfo.put("group_code", f[4].trim());
        groupInfo.put("group_name", f[5].trim());
        groupInfo.put("is_open", "1");
        groupInfo.put("add_time", "2020-01-01 00:00:00");
        JSONObject data = new JSONObject(true);
        data.put("user_info", userInfo);
        data.put("group_info", groupInfo);
        reply.put("code", "10000");
        reply.put("msg", "success");
        reply.put("data", data);
        StandIns.sendJson(exchange, 200, reply.toJSONString());
    }

    private static void report(HttpExchange exchange) throws IOException {
        if (!REPORT_PATH.equals(exchange.getRequestURI().getPath())) {
            StandIns.sendJson(exchange, 404, "{\"code\":\"40400\",\"msg\":\"not found\"}");
            return;
        }
        StandIns.sendJson(exchange, 200, "{\"code\":\"10000\",\"msg\":\"success\"}");
    }

    /** Query parameters, then the body: a JSON object or form fields. */
    private static Map<String, Object> params(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>(StandIns.form(exchange.getRequestURI().getRawQuery()));
        String body = StandIns.body(exchange).trim();
        if (body.startsWith("{")) {
            params.putAll(JSON.parseObject(body));
        } else {
            params.putAll(StandIns.form(body));
        }
        return params;
    }
}
