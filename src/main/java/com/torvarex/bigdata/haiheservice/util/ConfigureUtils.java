package com.torvarex.bigdata.haiheservice.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settings of classpath config/configure.properties (UTF-8), loaded once.
 */
public class ConfigureUtils {
    private static Logger logger = LogManager.getLogger(ConfigureUtils.class);

    private static final String CONF_PATH = "config/configure.properties";

    private static final Properties properties = new Properties();

    /**
     * Base URL of the Ali data service, ending in '/'; endpoint names are appended to it.
     */
    public static String chinamcloudurl;

    static {
        try (InputStream in = ConfigureUtils.class.getClassLoader().getResourceAsStream(CONF_PATH)) {
            if (in == null) {
                logger.error(CONF_PATH + " not found");
            } else {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            logger.error("加载配置文件失败!", e);
        }
        String url = getProperty("chinamcloudurl");
        chinamcloudurl = url == null || url.endsWith("/") ? url : url + "/";
    }

    /**
     * The trimmed value, or null when the key is absent or blank.
     */
    public static String getProperty(String key) {
        String value = properties.getProperty(key);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
