package com.torvarex.bigdata.haiheservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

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
    protected static final int PORT = Integer.getInteger("test.port", 18080);
    private static final String DB = System.getProperty("test.db", "haihe");
    private static final String DB_URL = "jdbc:mysql://127.0.0.1:3306/" + DB + "?useUnicode=true&characterEncoding=utf8";
    private static boolean started;

    static {
        try {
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
            ScriptUtils.executeSqlScript(c, new EncodedResource(new ClassPathResource("db/schema.sql"), StandardCharsets.UTF_8));
        }
        System.setProperty("jdbc.url", DB_URL);
        if (!Boolean.getBoolean("standins.external")) {
            StandIns.start();
        }
        Server server = new Server(PORT);
        WebAppContext app = new WebAppContext("src/main/webapp", "/");
        app.setParentLoaderPriority(true);
        server.setHandler(app);
        server.start();
        started = true;
    }

    protected static void sql(String... statements) throws Exception {
        try (Connection c = DriverManager.getConnection(DB_URL + "&user=root&password=");
             Statement st = c.createStatement()) {
            for (String s : statements) {
                st.execute(s);
            }
        }
    }

    protected static String call(String method, String path, String contentType, String body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
        con.setRequestMethod(method);
        if (contentType != null) {
            con.setRequestProperty("Content-Type", contentType);
        }
        if (body != null) {
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** POSTs a JSON body with the test user's token and parses the JSON answer. */
    protected static JSONObject post(String path, String json) throws Exception {
        String sep = path.contains("?") ? "&" : "?";
        return JSON.parseObject(call("POST", path + sep + "access_token=" + TOKEN, "application/json", json));
    }
}
