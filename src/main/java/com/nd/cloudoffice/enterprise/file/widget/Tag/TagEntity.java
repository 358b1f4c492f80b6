/*
 * Serializable tag record holding a dimension id, a tag name, a parent dimension name, a type and
 * a selection flag, with plain getters and setters. TagMultiAdapter reads and flips the selection
 * flag to track several selected tags, and both adapters display the tag name.
 */
package com.nd.cloudoffice.enterprise.file.widget.Tag;

import java.io.Serializable;

/** 标签管理实体 */
public class TagEntity implements Serializable {

    public TagEntity() {}

    /** 维度ID */
    private long dimId;
    /** 标签名 */
    private String sdimName;
    /** 父维度名 */
    private String sdimSurName;
    /** 标签类型 */
    private int ltype;
    /** 是否被选中 */
    private boolean isSelected;

    public long getDimId() {
        return dimId;
    }

    public int getLtype() {
        return ltype;
    }

    public String getSdimName() {
        return sdimName;
    }

    public String getSdimSurName() {
        return sdimSurName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDimId(long dimId) {
        this.dimId = dimId;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public void setSdimName(String sdimName) {
        this.sdimName = sdimName;
    }

    public void setSdimSurName(String sdimSurName) {
        this.sdimSurName = sdimSurName;
    }

    /**
     * TagMultiAdapter sets this in place, so the change shows wherever the same object is held.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
