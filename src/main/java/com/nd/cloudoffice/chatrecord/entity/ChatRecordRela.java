/*
 * Carries a message sender's ID, the ID of that sender's superior and the sender's name, mapped to
 * and from JSON by fastjson under keys equal to the field names through annotations on both
 * getters and setters.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ChatRecordRela implements Serializable {

    protected long ifromId;//发送者ID
    protected long lowner;//发送者上级ID
    protected String sfromName;//发送者姓名

    public ChatRecordRela() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only leaves a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "ifromId")
    public void setIfromId(long ifromId) {
        this.ifromId = ifromId;
    }

    @JSONField(name = "lowner")
    public void setLowner(long lowner) {
        this.lowner = lowner;
    }

    @JSONField(name = "sfromName")
    public void setSfromName(String sfromName) {
        this.sfromName = sfromName;
    }

    @JSONField(name = "ifromId")
    public long getIfromId() {
        return ifromId;
    }

    @JSONField(name = "lowner")
    public long getLowner() {
        return lowner;
    }

    @JSONField(name = "sfromName")
    public String getSfromName() {
        return sfromName;
    }
}
