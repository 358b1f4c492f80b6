/*
 * Serializable row type that ORMLite maps field by field onto flower_msg_set_t. It holds no logic;
 * reading and writing go through the getters and setters.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A flower message setting of a user (the ask or thank message), text (msgType 0) or voice
 * (msgType 1: msgText holds the voice file's dentry id), kept in the local table one a user and type.
 */
@DatabaseTable(tableName = "flower_msg_set_t")
public class FlowerMsgSet implements Serializable {
    /**
     * Kept fixed so that serialized copies still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each columnName fixes the column its field maps to: a field can be renamed freely, but
     * changing a columnName changes the table that stored rows must match.
     */
    @DatabaseField(columnName = "uid")
    private long uid;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "msg_type")
    private int msgType;
    @DatabaseField(columnName = "msg_text")
    private String msgText;
    @DatabaseField(columnName = "md5")
    private String md5;
    @DatabaseField(columnName = "size")
    private long size;
    @DatabaseField(columnName = "duration")
    private long duration;
    /**
     * Maps to column update_time; the accessors below keep the field's own spelling.
     */
    @DatabaseField(columnName = "update_time")
    private long upadateTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUpadateTime() {
        return upadateTime;
    }

    public void setUpadateTime(long upadateTime) {
        this.upadateTime = upadateTime;
    }
}
