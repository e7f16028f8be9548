/*
 * Holds two task interval settings in seconds as one shared, lazily built instance. The
 * constructor reads them from a UTF-8 properties file on the classpath. Any failure while loading
 * or parsing sets both values to fallbacks of 3 and 6. The setters change that shared instance for
 * every caller of getConf.
 */
package com.torvarex.bigdata.haiheservice.util;

import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WeiboConf {
    private  final static Log LOG = LogFactory.getLog(WeiboConf.class);
    private final static String CONF_PATH = "weibo-config.properties";
    public static void main(String[] args) {

        System.out.println(WeiboConf.getConf().getSubmitInterval());

    }

    /**
     * Runs once, from Holder. Both keys must be present and parse as longs. Otherwise the catch
     * block resets both fields, so a half-successful load never survives.
     */
    private WeiboConf() {
        Properties properties = new Properties();
        StringBuffer logBuffer = new StringBuffer("loading Wechat config.........\n");
        try (InputStreamReader reader = new InputStreamReader(WeiboConf.class.getClassLoader().getResourceAsStream(CONF_PATH), "UTF-8")) {
            properties.load(reader);
            submitInterval = Long.parseLong(properties.getProperty("weibo.task.submit.interval.seconds"));
            workderInterval = Long.parseLong(properties.getProperty("weibo.task.worker.interval.seconds"));

            logBuffer.append("weibo.task.submit.interval.seconds=").append(submitInterval).append("\n");
            logBuffer.append("weibo.task.worker.interval.seconds=").append(workderInterval).append("\n");

        } catch (Exception e) {
            LOG.error("loading weibo-config error", e);
            submitInterval = 3L;
            workderInterval = 6L;
        }
        // Logs the buffer even after a failure. In that case only the header line and any value
        // lines appended before the error are printed.
        LOG.info(logBuffer.toString());
    }

    private Long submitInterval;
    private Long workderInterval;


    public Long getSubmitInterval() {
        return submitInterval;
    }

    public void setSubmitInterval(Long submitInterval) {
        this.submitInterval = submitInterval;
    }

    public Long getWorkderInterval() {
        return workderInterval;
    }

    public void setWorkderInterval(Long workderInterval) {
        this.workderInterval = workderInterval;
    }

   /**
    * The JVM initializes this class on the first call to getConf. Class initialization runs only
    * once, so every caller gets the same instance.
    */
   private static class Holder {
       static WeiboConf INSTANCE = new WeiboConf();
   }

    public static WeiboConf getConf() {
        return Holder.INSTANCE;
    }
}
