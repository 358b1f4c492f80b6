/*
 * Holds one tag entry that fastjson reads from and writes to JSON. Annotations on the fields fix
 * the keys "dimid", "lType" and "sDimName", and implementing Serializable lets the entry pass
 * through Java serialization.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Describe：客户新增-页面标签
 */
 public class CusAddTag  implements Serializable {

    @JSONField(name= "dimid")
    private long dimid;

    @JSONField(name= "lType")
    private int lType;

    @JSONField(name= "sDimName")
    private String sDimName;

    /**
     * This flag has no JSONField annotation, so its JSON key follows fastjson's default naming
     * from the isSelected/setSelected accessors rather than a fixed name.
     */
    private boolean isSelected;

    public CusAddTag() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getDimid() {
        return dimid;
    }

    public int getlType() {
        return lType;
    }

    public String getsDimName() {
        return sDimName;
    }

    public boolean isSelected() {
        return isSelected;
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
