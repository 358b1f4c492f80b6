/*
 * Holds two string values, addet and addst, which fastjson binds to keys of the same names. Both
 * stay null when the payload omits them.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class CustomerUpdataData implements Serializable {
    /**
     * addet : string
     * addst : string
     */

    private String addet;
    /**
     * No parsing or checking is done, so both strings are stored exactly as given.
     */
    private String addst;

    public CustomerUpdataData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "addet")
    public String getAddet() {
        return addet;
    }

    @JSONField(name = "addet")
    public void setAddet(String addet) {
        this.addet = addet;
    }

    @JSONField(name = "addst")
    public String getAddst() {
        return addst;
    }

    @JSONField(name = "addst")
    public void setAddst(String addst) {
        this.addst = addst;
    }
}
