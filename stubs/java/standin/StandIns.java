// Starts every stand-in for the hosts the service talks to (see README.md, "Stand-ins in `stubs/`"):
// an Elasticsearch 5.6 node, the CMC user centre, the Ali data service, the weibo.cn pages and an SMTP server.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandIns {
    public static final String HOST = "127.0.0.1";
    public static final int CMC_PORT = 8091;
    public static final int ALI_PORT = 8092;
    public static final int WEIBO_PORT = 8093;
    public static final int SMTP_PORT = 3025;

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        EsNode.start();
        CmcServer.start(CMC_PORT);
        AliDataServer.start(ALI_PORT);
        WeiboServer.start(WEIBO_PORT);
        // POP3 on 3110 lets a client outside this process read what arrived.
        GreenMail greenMail = new GreenMail(new ServerSetup[]{new ServerSetup(SMTP_PORT, HOST, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(3110, HOST, ServerSetup.PROTOCOL_POP3)})
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                EsNode.deleteData();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }));
        started = true;
    }

    public static void stopEs() {
        EsNode.stop();
    }

    public static void startEs() throws Exception {
        EsNode.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins up: es http " + EsNode.HTTP_PORT + ", es transport " + EsNode.transportPort()
                + ", cmc " + CMC_PORT + ", ali " + ALI_PORT + ", weibo " + WEIBO_PORT + ", smtp " + SMTP_PORT);
        Thread keeper = new Thread(() -> {
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "stand-ins");
        keeper.setDaemon(false);
        keeper.start();
    }

    static HttpServer http(int port) throws IOException {
        return HttpServer.create(new InetSocketAddress(HOST, port), 0);
    }

    static Properties load(String resource) throws IOException {
        Properties properties = new Properties();
        InputStream in = StandIns.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("missing classpath resource " + resource);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
