/*
 * JPA attribute converter that stores a MonitorTopic.Subscribable in an Integer column as the
 * number its intValue method returns.
 */
package com.torvarex.bigdata.haiheservice.converter;

import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;

import javax.persistence.AttributeConverter;

public class MonitorTopicSubConvert implements AttributeConverter<MonitorTopic.Subscribable,Integer> {

    @Override
    public Integer convertToDatabaseColumn(MonitorTopic.Subscribable attribute) {
        // The attribute must be non-null, because intValue is called on it directly.
        return attribute.intValue();
    }

    @Override
    public MonitorTopic.Subscribable convertToEntityAttribute(Integer dbData) {
        return null;
    }

}
