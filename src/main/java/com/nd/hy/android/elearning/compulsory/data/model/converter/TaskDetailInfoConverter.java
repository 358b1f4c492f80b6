/*
 * DBFlow converter that keeps a whole TaskDetailInfo in a single String column, with the work in
 * both directions done by ConvertUtils.
 */
package com.nd.hy.android.elearning.compulsory.data.model.converter;

import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TaskDetailInfoConverter extends TypeConverter<String, TaskDetailInfo> {
    @Override
    public String getDBValue(TaskDetailInfo info) {
        return ConvertUtils.getDBValue(info);
    }

    @Override
    public TaskDetailInfo getModelValue(String data) {
        // The class token fixes the type ConvertUtils rebuilds.
        return ConvertUtils.getModelValue(data, TaskDetailInfo.class);
    }
}
