/*
 * Wraps the enrolment form's fields sent under "field_list"; the list is null, not empty, when
 * that key is missing.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class RegFieldsResult implements Serializable {
    @JsonProperty("field_list")
    private List<FieldInfo> fieldList;

    public List<FieldInfo> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<FieldInfo> fieldList) {
        this.fieldList = fieldList;
    }

}
