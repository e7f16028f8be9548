/*
 * Repeatedly checks that an Elasticsearch cluster accepts writes and reads. Each round builds an
 * X-Pack transport client, indexes one fixed document and fetches it back by id. Both responses
 * are printed.
 */
import java.net.InetAddress;

import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.common.xcontent.XContentFactory;
import org.elasticsearch.xpack.client.PreBuiltXPackTransportClient;

public class EsTest {
    public static void main(String[] args) {
        // Runs forever: every 5 seconds it opens a fresh client, indexes one document, reads it
        // back and closes the client, also when a step fails. Any exception is printed and the
        // next round starts.
        while (true) {
            // Declared outside the try so the finally block can close whatever was built; it stays
            // null if construction itself threw.
            TransportClient client = null;
            try {
                Thread.sleep(5000);
                // Sniffing is off, so the client talks only to the address added below and does
                // not discover other cluster nodes.
                client = new PreBuiltXPackTransportClient(Settings.builder()
                        .put("cluster.name", "es-cluster-example")
                        .put("xpack.security.user", "elastic:CHANGE_ME")
                        .put("client.transport.sniff", false)
                        .build());
                client.addTransportAddress(new InetSocketTransportAddress(InetAddress
                                .getByName("es-cluster.example"), 9300));
                // The id is fixed, so every round overwrites the same document rather than adding
                // a new one; get() blocks until the cluster answers.
                IndexResponse idxResp3 = client.prepareIndex("test_index", "test_type1", "333")
                        .setSource(XContentFactory.jsonBuilder()
                                .startObject()
                                .field("user_id", "333")
                                .field("email", "user@mail.example")
                                .endObject()
                        )
                        .get();
                System.out.println(idxResp3.toString());
                // Reads back by the same index, type and id just written; execute().get() waits
                // for the response.
                GetResponse getResp = client.prepareGet().setIndex("test_index").setType("test_type1").setId("333").execute().get();
                System.out.println(getResp.getSourceAsString());
            } catch (Exception e) {
                // Prints only the exception's toString, without a stack trace.
                System.out.println(e);
            } finally {
                if (client != null) {
                    client.close();
                }
            }

        }
    }
}
