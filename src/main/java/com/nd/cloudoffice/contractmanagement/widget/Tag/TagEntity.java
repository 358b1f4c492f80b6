/*
 * Holds one tag: a numeric id, a level value, a display name and a selection flag. The
 * multi-select adapter reads and flips this flag, while the single-select adapter never touches it
 * and tracks a position instead. Instances can be written with Java serialization.
 */
package com.nd.cloudoffice.contractmanagement.widget.Tag;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

//自定义标签实体类
public class TagEntity implements Serializable {
    private int dimId;//标签ID
    private int ltype;//标签级别
    private String sdimName;//标签名称
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean isSelected;

    public TagEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getDimId() {
        return dimId;
    }

    public int getLtype() {
        return ltype;
    }

    public String getSdimName() {
        return sdimName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDimId(int dimId) {
        this.dimId = dimId;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public void setSdimName(String sdimName) {
        this.sdimName = sdimName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
