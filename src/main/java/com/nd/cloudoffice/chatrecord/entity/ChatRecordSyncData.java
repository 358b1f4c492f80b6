/*
 * Holds one chat record's sync state: the record and customer IDs, a remind time, and flags for
 * reminding and sync status. Fastjson binds each property to an identically named JSON key on both
 * read and write.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ChatRecordSyncData implements Serializable {

    private long bussId;//	聊天记录数据id
    private long customerId;
    /**
     * Kept as the raw string from JSON; nothing here parses or checks its format.
     */
    private String dremindTime;
    private int isRemind;//	是否提醒
    /**
     * A key absent from the JSON leaves the int default 0, which reads as the not-synced state.
     */
    private int isSync;//同步状态 0：未同步	1：待同步	2：已同步

    public ChatRecordSyncData() {
        // Never taken, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "bussId")
    public long getBussId() {
        return bussId;
    }

    @JSONField(name = "customerId")
    public long getCustomerId() {
        return customerId;
    }

    @JSONField(name = "dremindTime")
    public String getDremindTime() {
        return dremindTime;
    }

    @JSONField(name = "isRemind")
    public int getIsRemind() {
        return isRemind;
    }

    @JSONField(name = "isSync")
    public int getIsSync() {
        return isSync;
    }

    @JSONField(name = "bussId")
    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    @JSONField(name = "customerId")
    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    @JSONField(name = "dremindTime")
    public void setDremindTime(String dremindTime) {
        this.dremindTime = dremindTime;
    }

    @JSONField(name = "isRemind")
    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    @JSONField(name = "isSync")
    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
}
