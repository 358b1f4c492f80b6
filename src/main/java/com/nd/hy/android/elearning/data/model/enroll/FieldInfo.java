/*
 * Each field is filled from the snake_case JSON key in its @JsonProperty, and the getters and
 * setters only read and write those fields. Being Serializable, a whole field with its values can
 * be passed between components.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A field of a training's enrolment form, with the value entered. */
public class FieldInfo implements Serializable {
    @JsonProperty("field_name")
    private String fieldName;

    /**
     * The key is spelled "filed_type", so the payload must use that spelling. InputType.convert
     * maps such a number to a kind, and a reply without the key leaves 0, which convert turns into
     * UNKNOWN.
     */
    @JsonProperty("filed_type")
    private int filedType;

    @JsonProperty("require")
    private boolean require;

    @JsonProperty("value")
    private String value;

    /**
     * value2 is a second string slot next to value; nothing here ties its use to the field type.
     */
    @JsonProperty("value2")
    private String value2;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFiledType() {
        return filedType;
    }

    public void setFiledType(int filedType) {
        this.filedType = filedType;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

}
