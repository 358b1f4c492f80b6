/*
 * Holds one category as a plain bean: an id, a title, a default flag and the list of field items
 * it contains. Each value is read and written through a getter and setter pair with no checks.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 分类列表实体类
 */
public class CategoryEntity implements Serializable {
    private List<FieldsItem> content;
    private long id;
    /**
     * Bean introspection reads isDefault() and setDefault() as a property named default, not
     * isDefault, so mappers that follow that convention use the key default.
     */
    private boolean isDefault;
    private String title;

    public CategoryEntity() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<FieldsItem> getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getContent.
     */
    public void setContent(List<FieldsItem> content) {
        this.content = content;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
