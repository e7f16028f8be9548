package com.torvarex.bigdata.haiheservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import standin.StandIns;

/**
 * Starts, once per run, the schema in MariaDB, the stand-ins and the real webapp in an embedded
 * Jetty; tests call it over HTTP as a client would.
 */
public abstract class WebAppTestBase {
    protected static final String TOKEN = "token-alice";
    /**
     * Read from -Dtest.port with a default of 18080; Jetty binds it and call builds every URL from
     * it, so the two always agree.
     */
    protected static final int PORT = Integer.getInteger("test.port", 18080);
    /**
     * Read from -Dtest.db with a default of haihe; it is concatenated unquoted into CREATE
     * DATABASE and the URL, so it must be a plain identifier.
     */
    private static final String DB = System.getProperty("test.db", "haihe");
    private static final String DB_URL = "jdbc:mysql://127.0.0.1:3306/" + DB + "?useUnicode=true&characterEncoding=utf8";
    private static final CloseableHttpClient HTTP = HttpClients.createDefault();
    private static boolean started;

    static {
        try {
            // Runs when the first subclass is initialized, so setup finishes before any of its
            // tests; a failure wrapped below fails class initialization.
            start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=");
             Statement st = c.createStatement()) {
            st.execute("CREATE DATABASE IF NOT EXISTS " + DB + " DEFAULT CHARACTER SET utf8mb4");
        }
        try (Connection c = DriverManager.getConnection(DB_URL + "&user=root&password=")) {
            // Runs the classpath script statement by statement; any failing statement throws and
            // aborts startup before Jetty is started.
            ScriptUtils.executeSqlScript(c, new EncodedResource(new ClassPathResource("db/schema.sql"), StandardCharsets.UTF_8));
        }
        // This is set before the server starts, so anything the webapp reads from jdbc.url while
        // starting already points at this database.
        System.setProperty("jdbc.url", DB_URL);
        if (!Boolean.getBoolean("standins.external")) {
            StandIns.start();
        }
        Server server = new Server(PORT);
        WebAppContext app = new WebAppContext("src/main/webapp", "/");
        // With parent-first loading the webapp takes classes from the test classpath before
        // WEB-INF/lib, so it and the tests share the same classes and static state.
        app.setParentLoaderPriority(true);
        server.setHandler(app);
        server.start();
        started = true;
    }

    /**
     * Opens a new connection per call and runs the statements in order; the first failing one
     * throws, and earlier ones stay applied under JDBC's default autocommit.
     */
    protected static void sql(String... statements) throws Exception {
        try (Connection c = DriverManager.getConnection(DB_URL + "&user=root&password=");
             Statement st = c.createStatement()) {
            for (String s : statements) {
                st.execute(s);
            }
        }
    }

    protected static long queryCount(String select) throws Exception {
        try (Connection c = DriverManager.getConnection(DB_URL + "&user=root&password=");
             Statement st = c.createStatement(); java.sql.ResultSet rs = st.executeQuery(select)) {
            // The select must yield a row whose first column is numeric, e.g. SELECT COUNT(*) FROM
            // t; if there is no row, getLong throws.
            rs.next();
            return rs.getLong(1);
        }
    }

    protected static String call(String method, String path, String contentType, String body) throws Exception {
        // This anonymous subclass returns the given verb from getMethod, so any method can carry a
        // body; path must begin with "/" and hold any query string.
        HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
            @Override
            public String getMethod() {
                return method;
            }
        };
        request.setURI(URI.create("http://127.0.0.1:" + PORT + path));
        if (contentType != null) {
            request.setHeader("Content-Type", contentType);
        }
        if (body != null) {
            request.setEntity(new StringEntity(body, StandardCharsets.UTF_8));
        }
        // The answer body is returned whatever the status code, and closing the response releases
        // the connection; an answer without an entity makes toString throw.
        try (CloseableHttpResponse response = HTTP.execute(request)) {
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A news document with the fields every query path reads; fields (name, value, ...) override
     * them.
     */
    protected static JSONObject news(String id, String subject, long pubTime, Object... fields) {
        JSONObject doc = new JSONObject();
        doc.put("id", id);
        doc.put("productId", 53691);
        doc.put("subject", subject);
        doc.put("description", subject);
        doc.put("cluster", subject);
        // The same subject gives the same clusterId, e.g. subject "a" has hashCode 97, so its
        // clusterId is 97.
        doc.put("clusterId", Math.abs(subject.hashCode()));
        doc.put("pubTime", pubTime);
        // The date is formatted in the JVM's default time zone, so a pubTime of 0 gives 1970-01-01
        // 08:00:00 on a UTC+8 machine.
        doc.put("pubTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(pubTime)));
        doc.put("createdAt", pubTime);
        doc.put("emotionScore", 0);
        doc.put("emotionTendency", 0);
        doc.put("pointsCount", 1);
        doc.put("source", "News");
        doc.put("parentSource", "site-" + id);
        doc.put("tbNickname", "site-" + id);
        doc.put("sourceId", 4438);
        doc.put("summaryKeywordList", new String[]{subject});
        // Fields are read as name/value pairs that overwrite the defaults, e.g. "productId", 1; an
        // odd count throws ArrayIndexOutOfBoundsException and a non-String name throws
        // ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            doc.put((String) fields[i], fields[i + 1]);
        }
        return doc;
    }

    /** Indexes documents into index 1 or 2 of config/es.properties and refreshes it. */
    protected static void index(int esIndex, JSONObject... docs) throws Exception {
        Properties es = new Properties();
        try (InputStream in = WebAppTestBase.class.getClassLoader().getResourceAsStream("config/es.properties")) {
            es.load(in);
        }
        // An esIndex of 2 picks the keys index_name2/type_name2; any other value picks
        // index_name/type_name.
        String suffix = esIndex == 2 ? "2" : "";
        for (JSONObject doc : docs) {
            String url = "http://127.0.0.1:9200/" + es.getProperty("index_name" + suffix) + "/"
                    + es.getProperty("type_name" + suffix) + "/" + doc.getString("id") + "?refresh=true";
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("PUT");
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(doc.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            if (con.getResponseCode() >= 300) {
                throw new IllegalStateException("indexing failed: " + con.getResponseCode());
            }
        }
    }

    /** POSTs a JSON body with the test user's token and parses the JSON answer. */
    protected static JSONObject post(String path, String json) throws Exception {
        return postAs(TOKEN, path, json);
    }

    /** POSTs a JSON body with the given user's token and parses the JSON answer. */
    protected static JSONObject postAs(String token, String path, String json) throws Exception {
        // For example, "/a?x=1" becomes "/a?x=1&access_token=token-alice"; the token is not
        // URL-encoded, so it must be URL-safe.
        String sep = path.contains("?") ? "&" : "?";
        return JSON.parseObject(call("POST", path + sep + "access_token=" + token, "application/json", json));
    }

    /** The values of one key across the objects of an array, in order. */
    protected static List<String> strings(JSONArray array, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            out.add(array.getJSONObject(i).getString(key));
        }
        return out;
    }
}
