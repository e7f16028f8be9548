/*
 * Makes Jackson write a MonitorTopic.Subscribable as a plain JSON number taken from its
 * intValue(), so readers see a number rather than an object or a name, wherever this serializer is
 * registered for that type.
 */
package com.torvarex.bigdata.haiheservice.jackson.serialize;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class TopicSubscribableSerializer extends JsonSerializer<MonitorTopic.Subscribable> {
    @Override
    public void serialize(MonitorTopic.Subscribable value, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
        gen.writeNumber(value.intValue());
    }
}
