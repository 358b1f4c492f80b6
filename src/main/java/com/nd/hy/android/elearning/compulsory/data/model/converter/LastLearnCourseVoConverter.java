/*
 * DBFlow type converter that stores a TaskResource.LastLearnCourseVo in a String database column,
 * and hands both the write and the read to the shared ConvertUtils helpers.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class LastLearnCourseVoConverter extends TypeConverter<String, TaskResource.LastLearnCourseVo> {
    @Override public String getDBValue(TaskResource.LastLearnCourseVo model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override public TaskResource.LastLearnCourseVo getModelValue(String data) {
        // The class token tells ConvertUtils which type to rebuild from the stored string.
        return ConvertUtils.getModelValue(data, TaskResource.LastLearnCourseVo.class);
    }
}
