/*
 * Holds one selectable tag for fastjson mapping. The dimid, lType and sDimName fields are bound to
 * JSON keys of the same names, while the selection flag has no JSONField annotation.
 */
package com.erp.common.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class CusAddTag implements Serializable {
    @JSONField(name = "dimid")
    private long dimid;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;
    @JSONField(name = "lType")
    private int lType;
    @JSONField(name = "sDimName")
    private String sDimName;

    public CusAddTag() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getDimid() {
        return this.dimid;
    }

    public int getlType() {
        return this.lType;
    }

    public String getsDimName() {
        return this.sDimName;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setDimid(long dimid) {
        this.dimid = dimid;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public void setsDimName(String sDimName) {
        this.sDimName = sDimName;
    }
}
