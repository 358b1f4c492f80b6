/*
 * DBFlow type converter that stores a list of UserAnswerAttachment as one string column and
 * rebuilds the list, handing both directions to ConvertUtils with the element class.
 */
package com.nd.hy.android.search.tag.model.converter;

import com.nd.hy.android.search.tag.model.UserAnswerAttachment;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * 附件列表类型转换器
 */
public class AttachmentListConverter extends TypeConverter<String, List<UserAnswerAttachment>> {
    @Override public String getDBValue(List<UserAnswerAttachment> model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override public List<UserAnswerAttachment> getModelValue(String data) {
        return ConvertUtils.getModelListValue(data, UserAnswerAttachment.class);
    }
}
