/*
 * Builds an X-Pack Elasticsearch transport client from EsConfig. The cluster name and security
 * user go into Settings, transport SSL is switched off, and one address is added per configured
 * host. Each call creates a new client, which the caller then owns and must close.
 */
package com.torvarex.bigdata.haiheservice.es;

import java.net.InetAddress;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.xpack.client.PreBuiltXPackTransportClient;

public class EsClientFactory {
    private static Logger logger = LogManager.getLogger(EsClientFactory.class);
    /**
     * @return TransportClient
     * @Title: getClient
     * @Description: 连接es
     */
    public static TransportClient getClient() {
        TransportClient xpackClient = null;
        EsConfig conf = EsConfig.getConf();
        try {
            Settings settings = Settings.builder()
                .put("cluster.name", conf.getClusterName())
                .put("xpack.security.transport.ssl.enabled", false)
                .put("xpack.security.user", conf.getUserPwd())
                .build();

            xpackClient = new PreBuiltXPackTransportClient(settings);

            // es_host is a comma-separated list that is not trimmed, and every host shares the
            // single es_port; for example "h1,h2" with port 9300 gives h1:9300 and h2:9300.
            String[] hosts = conf.getEsHost().split(",");
            for (String s : hosts) {
                xpackClient.addTransportAddress(new InetSocketTransportAddress(InetAddress.getByName(s), conf.getEsPort()));
            }
        } catch (Exception e) {
            // A client that was already built is closed before the rethrow, and the cause is
            // wrapped in an unchecked RuntimeException.
            if (xpackClient != null) {
                xpackClient.close();
            }
            throw new RuntimeException(e);
        }
        logger.info("es start success");
        return xpackClient;
    }
}
