// Stands in for the Elasticsearch 5.x cluster: a real 5.6.16 node in this JVM (transport port es_port of
// config/es.properties, HTTP 9200), holding the two indexes config/es.properties names, mapped by standin/es-mapping.json.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.elasticsearch.client.Client;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Runs an embedded Elasticsearch node in this process, with Netty4 transport and HTTP on the local
 * host address, a temporary home directory, and the transport port taken from es_port (default
 * 9300). start does nothing if a node is already running; otherwise it waits for yellow health,
 * creates or extends the two configured indexes from the first mapping in the bundled JSON under
 * each configured type name, then waits for green. stop closes the node but keeps the home
 * directory, so a later start reuses its data until deleteData removes it.
 */
public class EsNode {
    public static final int HTTP_PORT = 9200;

    private static Node node;
    private static Path home;

    static int transportPort() throws IOException {
        return Integer.parseInt(esProperties().getProperty("es_port", "9300").trim());
    }

    public static synchronized void start() throws Exception {
        if (node != null) {
            return;
        }
        Properties conf = esProperties();
        if (home == null) {
            home = Files.createTempDirectory("standin-es");
        }
        Settings settings = Settings.builder()
                .put("path.home", home.toString())
                .put("cluster.name", conf.getProperty("cluster_name"))
                .put("node.name", "standin")
                .put("network.host", StandIns.HOST)
                .put("transport.type", "netty4")
                .put("http.type", "netty4")
                .put("transport.tcp.port", transportPort())
                .put("http.port", HTTP_PORT)
                .put("discovery.type", "single-node")
                .put("cluster.routing.allocation.disk.threshold_enabled", false)
                .build();
        Node started = new Node(InternalSettingsPreparer.prepareEnvironment(settings, null),
                Arrays.asList(Netty4Plugin.class)) {
        };
        started.start();
        node = started;
        Client client = node.client();
        client.admin().cluster().prepareHealth().setWaitForYellowStatus().get();
        createIndex(client, conf.getProperty("index_name"), conf.getProperty("type_name"));
        createIndex(client, conf.getProperty("index_name2"), conf.getProperty("type_name2"));
        client.admin().cluster().prepareHealth().setWaitForGreenStatus().get();
    }

    public static synchronized void stop() {
        if (node == null) {
            return;
        }
        try {
            node.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            node = null;
        }
    }

    public static synchronized void deleteData() throws IOException {
        stop();
        if (home != null) {
            try (Stream<Path> files = Files.walk(home)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            home = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static void createIndex(Client client, String index, String type) throws IOException {
        Map<String, Object> body;
        try (InputStream in = EsNode.class.getClassLoader().getResourceAsStream("standin/es-mapping.json")) {
            body = new ObjectMapper().readValue(in, LinkedHashMap.class);
        }
        Map<String, Object> mappings = (Map<String, Object>) body.get("mappings");
        Object mapping = mappings.values().iterator().next();
        if (!client.admin().indices().prepareExists(index).get().isExists()) {
            body.put("mappings", Collections.singletonMap(type, mapping));
            client.admin().indices().prepareCreate(index).setSource(body).get();
        } else if (!client.admin().indices().prepareGetMappings(index).get().mappings().get(index).containsKey(type)) {
            client.admin().indices().preparePutMapping(index).setType(type).setSource((Map<String, Object>) mapping).get();
        }
    }

    private static Properties esProperties() throws IOException {
        return StandIns.load("config/es.properties");
    }
}
