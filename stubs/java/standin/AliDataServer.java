// Stands in for the Ali data service (ConfigureUtils.chinamcloudurl): only addMonitorKeyword.do, which keeps
// the posted keywords per spider topic and answers the ids it gave them.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AliDataServer {
    public static final String ADD_KEYWORD_PATH = "/addMonitorKeyword.do";

    private static final Map<Integer, Map<String, Integer>> KEYWORDS = new HashMap<>();
    private static int lastId;

    static void start(int port) throws IOException {
        HttpServer server = StandIns.http(port);
        server.createContext("/", AliDataServer::handle);
        server.start();
    }

    /** Keyword to id, for one spider topic. */
    public static synchronized Map<String, Integer> keywords(Integer spiderTopicId) {
        Map<String, Integer> kept = KEYWORDS.get(spiderTopicId);
        return kept == null ? Collections.emptyMap() : new LinkedHashMap<>(kept);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!ADD_KEYWORD_PATH.equals(exchange.getRequestURI().getPath())) {
            StandIns.sendJson(exchange, 404, "{\"success\":false,\"msg\":\"not found\"}");
            return;
        }
        JSONObject params;
        try {
            params = JSON.parseObject(StandIns.body(exchange));
        } catch (RuntimeException e) {
            params = null;
        }
        JSONArray topics = params == null ? null : params.getJSONArray("spiderTopicIds");
        JSONArray keywords = params == null ? null : params.getJSONArray("keywords");
        if (topics == null || topics.isEmpty() || keywords == null) {
            StandIns.sendJson(exchange, 200, "{\"success\":false,\"msg\":\"spiderTopicIds and keywords are required\"}");
            return;
        }
        List<Integer> ids = new ArrayList<>();
        synchronized (AliDataServer.class) {
            for (int i = 0; i < keywords.size(); i++) {
                String keyword = keywords.getJSONObject(i).getString("keyword");
                Integer id = null;
                for (int t = 0; t < topics.size(); t++) {
                    Map<String, Integer> kept = KEYWORDS.computeIfAbsent(topics.getInteger(t), k -> new LinkedHashMap<>());
                    if (id == null) {
                        id = kept.containsKey(keyword) ? kept.get(keyword) : ++lastId;
                    }
                    kept.putIfAbsent(keyword, id);
                }
                ids.add(id);
            }
        }
        JSONObject data = new JSONObject();
        data.put("result", ids);
        JSONObject reply = new JSONObject(true);
        reply.put("success", true);
        reply.put("data", data);
        StandIns.sendJson(exchange, 200, reply.toJSONString());
    }
}
