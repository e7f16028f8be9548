// Stands in for the weibo.cn post pages that /analysis/add reads a forward count from. Reached as an HTTP proxy
// (http.proxyHost/http.proxyPort), so the request target may be the full URL; only its path counts.
// For /<uid>/<mid> it serves, in gb2312, a page whose reposts_count comes from standin/weibo.properties.
package standin;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WeiboServer {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static Properties reposts;

    static void start(int port) throws IOException {
        reposts = StandIns.load("standin/weibo.properties");
        HttpServer server = StandIns.http(port);
        server.createContext("/", WeiboServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getPath().split("/");
        String count = segments.length >= 3 ? reposts.getProperty(segments[1] + "/" + segments[2]) : null;
        if (count == null) {
            StandIns.send(exchange, 404, "text/plain;charset=gb2312", "unknown".getBytes(GB2312));
            return;
        }
        count = count.trim();
        // The service reads the count from the first span of the eighth div when the page has at most two scripts.
        StringBuilder page = new StringBuilder()
                .append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"/>")
                .append("<title>微博</title><script>var $render_data = {\"status\":{\"id\":\"").append(segments[2])
                .append("\",\"reposts_count\":").append(count).append(",\"user\":{\"id\":").append(segments[1])
                .append("}}};</script></head><body>");
        for (int i = 0; i < 7; i++) {
            page.append("<div class=\"c\"></div>");
        }
        page.append("<div class=\"c\" id=\"M_").append(segments[2]).append("\"><span class=\"pms\">转发[")
                .append(count).append("]</span> <span>评论[0]</span></div></body></html>");
        StandIns.send(exchange, 200, "text/html;charset=gb2312", page.toString().getBytes(GB2312));
    }
}
