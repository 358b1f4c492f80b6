package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;

import java.util.List;

/** Keeps a nested value in a text column as JSON, and reads it back. */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    /** The value as JSON, or null for null (or a value that cannot be written). */
    public static String getDBValue(Object model) {
        if (model == null) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
        } catch (Exception e) {
            Ln.e(e);
            return null;
        }
    }

    /** The value read from its JSON, or null for none (or text that is not one). */
    public static <T> T getModelValue(String data, Class<T> type) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(data, type);
        } catch (Exception e) {
            Ln.e(e);
            return null;
        }
    }

    /** The list read from its JSON, or null for none (or text that is not one). */
    public static <T> List<T> getModelListValue(String data, Class<T> itemType) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(data,
                    ObjectMapperUtils.getMapperInstance().getTypeFactory().constructCollectionType(List.class, itemType));
        } catch (Exception e) {
            Ln.e(e);
            return null;
        }
    }
}
