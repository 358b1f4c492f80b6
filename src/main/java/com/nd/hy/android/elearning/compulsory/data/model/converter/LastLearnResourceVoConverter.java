/*
 * Lets DBFlow keep a TaskResource.LastLearnResourceVo in a String column, passing the write and
 * the read to the same ConvertUtils helpers used by the other converters.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class LastLearnResourceVoConverter extends TypeConverter<String, TaskResource.LastLearnResourceVo> {

    @Override public String getDBValue(TaskResource.LastLearnResourceVo model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override public TaskResource.LastLearnResourceVo getModelValue(String data) {
        // Passing the target class lets the generic helper return this exact type.
        return ConvertUtils.getModelValue(data, TaskResource.LastLearnResourceVo.class);
    }
}
