/*
 * Converts Retrofit bodies to and from JSON with the one Jackson mapper passed in at construction.
 * fromBody turns the declared reflective type into a Jackson type and reads the body stream into
 * it. toBody writes an object to bytes labelled with the UTF-8 JSON MIME type. I/O failures in
 * either direction are rethrown as the exception type that direction's method allows.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/** Reads and writes the study-task service's JSON with the given mapper. */
public class JsonConverter implements Converter {
    /**
     * Sent as the Content-Type of every body that toBody builds.
     */
    private static final String MIME_TYPE = "application/json; charset=UTF-8";
    private final ObjectMapper objectMapper;

    public JsonConverter(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // Building the JavaType from the full reflective Type keeps generic arguments, so a
            // PageResult<CommonTask> return type is read with CommonTask items rather than plain
            // maps.
            JavaType javaType = objectMapper.getTypeFactory().constructType(type);
            InputStream in = body.in();
            try {
                return objectMapper.readValue(in, javaType);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // fromBody may only throw ConversionException, so the Jackson IOException is kept as
            // its cause.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray(MIME_TYPE, objectMapper.writeValueAsBytes(object));
        } catch (IOException e) {
            // toBody declares no checked exception, so a write failure surfaces as an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
