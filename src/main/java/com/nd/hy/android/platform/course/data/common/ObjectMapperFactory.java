/*
 * Creates a new Jackson ObjectMapper on each call, set so that JSON properties with no matching
 * field are ignored instead of failing deserialization.
 */
package com.nd.hy.android.platform.course.data.common;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperFactory {
    private ObjectMapperFactory() {
    }

    /** A mapper that skips unknown properties. */
    public static ObjectMapper createObjectMapper() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
