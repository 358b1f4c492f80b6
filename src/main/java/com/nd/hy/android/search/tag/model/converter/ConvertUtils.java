/*
 * Turns any model into a JSON string for a database text column, and reads such a string back into
 * a typed list, using the shared Jackson mapper.
 */
package com.nd.hy.android.search.tag.model.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stores lists in a text column as JSON. */
final class ConvertUtils {
    private ConvertUtils() {
    }

    static String getDBValue(Object model) {
        if (model == null) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
        } catch (JsonProcessingException e) {
            // Rethrown as an unchecked exception so callers need not declare the Jackson
            // exception; a null model returns null above instead.
            throw new IllegalArgumentException(e);
        }
    }

    static <T> List<T> getModelListValue(String data, Class<T> type) {
        if (data == null || data.isEmpty()) {
            return new ArrayList<T>();
        }
        try {
            // The collection type carries the element class, which List.class alone would lose, so
            // Jackson builds T elements rather than maps.
            return ObjectMapperUtils.getMapperInstance().readValue(data,
                    ObjectMapperUtils.getMapperInstance().getTypeFactory().constructCollectionType(List.class, type));
        } catch (IOException e) {
            // Malformed text yields an empty list, just as null or empty text does, so callers
            // cannot tell these cases apart.
            return new ArrayList<T>();
        }
    }
}
