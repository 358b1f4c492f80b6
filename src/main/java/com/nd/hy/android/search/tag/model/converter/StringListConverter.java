/*
 * DBFlow converter that stores a list of strings as one column, using the same ConvertUtils
 * helpers with String as the element class.
 */
package com.nd.hy.android.search.tag.model.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * 字符串列表类型转换器
 */
public class StringListConverter extends TypeConverter<String, List<String>> {
    @Override public String getDBValue(List<String> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override public List<String> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, String.class);
    }
}
