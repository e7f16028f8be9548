// Stands in for Elastic's X-Pack transport client, which is not on Maven Central. It only declares the
// X-Pack security settings so a client built with them is accepted; security itself is not rebuilt.
package org.elasticsearch.xpack.client;

import java.util.Arrays;
import java.util.List;

import org.elasticsearch.common.settings.Setting;
import org.elasticsearch.common.settings.Setting.Property;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.plugins.Plugin;
import org.elasticsearch.transport.client.PreBuiltTransportClient;

public class PreBuiltXPackTransportClient extends PreBuiltTransportClient {

    public PreBuiltXPackTransportClient(Settings settings) {
        super(settings, XPackSettingsPlugin.class);
    }

    public static class XPackSettingsPlugin extends Plugin {
        @Override
        public List<Setting<?>> getSettings() {
            return Arrays.asList(
                    Setting.simpleString("xpack.security.user", Property.NodeScope),
                    Setting.boolSetting("xpack.security.transport.ssl.enabled", false, Property.NodeScope));
        }
    }
}
