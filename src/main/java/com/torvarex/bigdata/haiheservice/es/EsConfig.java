/*
 * Loads Elasticsearch connection settings once from config/es.properties on the classpath and
 * exposes them through getters. The instance is created lazily in a holder class, so the file is
 * read on the first getConf call and every later call returns the same object. All fields are
 * final and set in the constructor, so the values cannot change after loading.
 */
package com.torvarex.bigdata.haiheservice.es;

import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EsConfig {
    private static Logger logger = LogManager.getLogger(EsConfig.class);
    private static final String CONF_PATH = "config/es.properties";


    private final String esHost;
    private final int esPort;
    private final String clusterName;
    private final String indexName;
    private final String indexName2;
    private final String typeName;
    private final String typeName2;
    private final  String userPwd;


    public EsConfig() {
        Properties properties = new Properties();
        // A missing file gives a null stream. The reader then throws, the error is caught,
        // logged, and the process exits with status 1.
        try (InputStreamReader reader = new InputStreamReader(
                EsConfig.class.getClassLoader().getResourceAsStream(CONF_PATH), "UTF-8")) {
            properties.load(reader);
        } catch (Exception e) {
            logger.error("加载配置文件失败!", e);
            System.exit(1);
        }
        esHost = properties.getProperty("es_host");
        // es_port must be present and numeric. A missing key passes null and a non-numeric value
        // fails to parse, and both throw NumberFormatException, which escapes the constructor
        // because it sits outside the try.
        esPort = Integer.valueOf(properties.getProperty("es_port"));
        clusterName = properties.getProperty("cluster_name");
        indexName = properties.getProperty("index_name");
        indexName2 = properties.getProperty("index_name2");
        typeName = properties.getProperty("type_name");
        typeName2 = properties.getProperty("type_name2");
        userPwd = properties.getProperty("user_pwd");
    }

    private static class Holder{
        /**
         * JVM class initialization runs this once and makes concurrent first callers wait. An
         * exception from the constructor surfaces as ExceptionInInitializerError on that first
         * call.
         */
        static EsConfig INSTANCE = new EsConfig();
    }

    public static EsConfig getConf() {
        return Holder.INSTANCE;
    }



    public String getEsHost() {
        return esHost;
    }

    public int getEsPort() {
        return esPort;
    }

    public String getClusterName() {
        return clusterName;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getIndexName2() {
        return indexName2;
    }

    public String getTypeName2() {
        return typeName2;
    }
}
