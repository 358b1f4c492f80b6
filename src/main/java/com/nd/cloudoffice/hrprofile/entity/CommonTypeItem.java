/*
 * Holds one typed entry with an int dimId, a string sdimName and an int type. Each is mapped to a
 * JSON key of the same name through fastjson JSONField annotations on every getter and setter.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 类型扩展实体类
 */
public class CommonTypeItem implements Serializable {
    private int dimId;
    private String sdimName;
    /**
     * No range check; any int, including 0 for a missing key, is stored as given.
     */
    private int type;

    public CommonTypeItem() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "dimId")
    public int getDimId() {
        return dimId;
    }

    @JSONField(name = "sdimName")
    public String getSdimName() {
        return sdimName;
    }

    @JSONField(name = "type")
    public int getType() {
        return type;
    }

    @JSONField(name = "dimId")
    public void setDimId(int dimId) {
        this.dimId = dimId;
    }

    @JSONField(name = "sdimName")
    public void setSdimName(String sdimName) {
        this.sdimName = sdimName;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.type = type;
    }
}
