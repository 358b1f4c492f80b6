/*
 * Holds one icon entry: an int id, an int resource id and a text content string, each with a plain
 * getter and setter.
 */
package com.nd.cloudoffice.business.entity;

public class BusinessPagerIcon {
    private int mIconId;
    /**
     * Stored as received; nothing here checks that it refers to an existing resource.
     */
    private int mIconResourceId;
    private String mIconContent;

    public String getmIconContent() {
        return mIconContent;
    }

    public void setmIconContent(String mIconContent) {
        this.mIconContent = mIconContent;
    }

    public int getmIconId() {
        return mIconId;
    }

    public void setmIconId(int mIconId) {
        this.mIconId = mIconId;
    }

    public int getmIconResourceId() {
        return mIconResourceId;
    }

    public void setmIconResourceId(int mIconResourceId) {
        this.mIconResourceId = mIconResourceId;
    }

}
