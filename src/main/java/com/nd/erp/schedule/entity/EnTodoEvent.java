/*
 * Carries a to-do event's title and colour type as strings, with fastjson JSONField names that
 * keep both JSON keys capitalised as Title and ColorType.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class EnTodoEvent {
    private String Title;
    private String ColorType;

    @JSONField(name = "ColorType")
    public String getColorType() {
        return ColorType;
    }

    @JSONField(name = "Title")
    public String getTitle() {
        return Title;
    }

    @JSONField(name = "ColorType")
    public void setColorType(String colorType) {
        ColorType = colorType;
    }

    @JSONField(name = "Title")
    public void setTitle(String title) {
        Title = title;
    }

}
