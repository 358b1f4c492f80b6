/*
 * Carries one department as an id and a name, with both JSON keys fixed by @JSONField to the
 * capitalized spellings "DepId" and "SDepName".
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class Department {
    /**
     * A long, so an absent "DepId" reads back as 0, not null.
     */
    private long DepId;
    private String SDepName;

    public Department() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "DepId")
    public long getDepId() {
        return DepId;
    }
    @JSONField(name = "SDepName")
    public String getSDepName() {
        return SDepName;
    }
    @JSONField(name = "DepId")
    public void setDepId(long depId) {
        DepId = depId;
    }
    @JSONField(name = "SDepName")
    public void setSDepName(String SDepName) {
        this.SDepName = SDepName;
    }
}
