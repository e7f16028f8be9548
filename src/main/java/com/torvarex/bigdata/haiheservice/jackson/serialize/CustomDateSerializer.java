package com.torvarex.bigdata.haiheservice.jackson.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Writes a Date as "yyyy-MM-dd HH:mm:ss" in the JVM's time zone.
 */
public class CustomDateSerializer extends JsonSerializer<Date> {
    private static final FastDateFormat FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeString(FORMAT.format(value));
    }
}
