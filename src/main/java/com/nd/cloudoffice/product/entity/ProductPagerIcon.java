/*
 * Holds one pager icon: a resource id, its text content and an icon id. The accessors keep the
 * field's m prefix in their names, for example getmIconId rather than getMIconId, so any
 * name-based property lookup has to use that spelling.
 */
package com.nd.cloudoffice.product.entity;

public class ProductPagerIcon {
    private int mIconResourceId;
    private String mIconContent;
    private int mIconId;

    public String getmIconContent() {
        return mIconContent;
    }

    public int getmIconId() {
        return mIconId;
    }

    public int getmIconResourceId() {
        return mIconResourceId;
    }

    public void setmIconContent(String mIconContent) {
        this.mIconContent = mIconContent;
    }

    public void setmIconId(int mIconId) {
        this.mIconId = mIconId;
    }

    public void setmIconResourceId(int mIconResourceId) {
        this.mIconResourceId = mIconResourceId;
    }
}
