package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * Stand-in for fastjson's date deserializer, which the served Android build of fastjson lacks:
 * reads the next value (milliseconds or a date text) as a java.util.Date.
 */
public class DateDeserializer implements ObjectDeserializer {

    public static final DateDeserializer instance = new DateDeserializer();

    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        return (T) TypeUtils.castToDate(parser.parse());
    }
}
