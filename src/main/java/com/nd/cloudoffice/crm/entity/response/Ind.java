/*
 * Pairs an int id with a name, mapped by fastjson to the JSON keys indId and sName; indId stays 0
 * and sName null when a key is absent.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class Ind {

    private int indId;
    private String sName;

    public Ind() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "indId")
    public int getIndId() {
        return indId;
    }

    /**
     * getsName keeps the lowercase s after get; the annotation fixes the key as sName.
     */
    @JSONField(name = "sName")
    public String getsName() {
        return sName;
    }

    @JSONField(name = "indId")
    public void setIndId(int indId) {
        this.indId = indId;
    }

    @JSONField(name = "sName")
    public void setsName(String sName) {
        this.sName = sName;
    }
}
