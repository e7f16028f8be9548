/*
 * JPA attribute converter that stores a LoginEvent.Status in an Integer column as the number its
 * intValue method returns.
 */
package com.torvarex.bigdata.haiheservice.converter;

import com.torvarex.bigdata.haiheservice.bean.LoginEvent;

import javax.persistence.AttributeConverter;

public class LoginEventStatusConvert implements AttributeConverter<LoginEvent.Status,Integer> {

    @Override
    public Integer convertToDatabaseColumn(LoginEvent.Status attribute) {
        // The attribute must be non-null, because intValue is called on it directly.
        return attribute.intValue();
    }

    @Override
    public LoginEvent.Status convertToEntityAttribute(Integer dbData) {
        return null;
    }

}
