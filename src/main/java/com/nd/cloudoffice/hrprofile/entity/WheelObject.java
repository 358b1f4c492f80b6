/*
 * A selectable item with a numeric id and a title.
 */
package com.nd.cloudoffice.hrprofile.entity;

/**
 * 可选择的一项：编号与名称
 */
public class WheelObject {
    protected long id;
    protected String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Adapters that label rows with toString, such as ArrayAdapter, therefore show the title.
     */
    @Override
    public String toString() {
        return title;
    }
}
