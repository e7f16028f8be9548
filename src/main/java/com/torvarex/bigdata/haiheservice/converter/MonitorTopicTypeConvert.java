/*
 * JPA attribute converter that stores a MonitorTopic.Type in an Integer column as the number its
 * intValue method returns.
 */
package com.torvarex.bigdata.haiheservice.converter;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;

import javax.persistence.AttributeConverter;

public class MonitorTopicTypeConvert implements AttributeConverter<MonitorTopic.Type,Integer> {

    @Override
    public Integer convertToDatabaseColumn(MonitorTopic.Type attribute) {
        // The attribute must be non-null, because intValue is called on it directly.
        return attribute.intValue();
    }

    @Override
    public MonitorTopic.Type convertToEntityAttribute(Integer dbData) {
        return null;
    }

}
