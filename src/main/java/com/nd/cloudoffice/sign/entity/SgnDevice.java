package com.nd.cloudoffice.sign.entity;

import com.alibaba.fastjson.annotation.JSONField;

/** The device bound to the person for signing in (MBindDevice): its id. */
public class SgnDevice {
    private String SMid;

    @JSONField(name = "SMid")
    public String getSMid() {
        return SMid;
    }

    @JSONField(name = "SMid")
    public void setSMid(String sMid) {
        SMid = sMid;
    }
}
