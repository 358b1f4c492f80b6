/*
 * Holds one past job entry: begin and end times as strings, an id, company and department names,
 * position, a sleaveReason text, and two contact fields stopName and stopPhone. fastjson JSONField
 * annotations on each getter and setter bind every property to a JSON key equal to its field name.
 * The object stores values as given and computes nothing.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 工作经历实体类
 */
public class Experence implements Serializable {
    /**
     * dbeginTime and dendTime stay raw strings; no parsing happens, and nothing checks that the
     * begin time is earlier than the end time.
     */
    private String dbeginTime;
    private String dendTime;
    /**
     * A long primitive, so it reads as 0 until set or when the key is missing.
     */
    private long id;

    /**
     * 公司名称
     */
    private String scompanyName;
    /**
     * 部门名称
     */
    private String sdepartName;
    /**
     * Free text stored as given; null when the key is absent.
     */
    private String sleaveReason;
    /**
     * 职位
     */
    private String sposition;

    /**
     * 证明人姓名
     */
    private String stopName;

    /**
     * 证明人电话
     */
    private String stopPhone;

    public Experence() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "dbeginTime")
    public String getDbeginTime() {
        return dbeginTime;
    }

    @JSONField(name = "dendTime")
    public String getDendTime() {
        return dendTime;
    }

    @JSONField(name = "id")
    public long getId() {
        return id;
    }

    @JSONField(name = "scompanyName")
    public String getScompanyName() {
        return scompanyName;
    }

    @JSONField(name = "sdepartName")
    public String getSdepartName() {
        return sdepartName;
    }

    @JSONField(name = "sleaveReason")
    public String getSleaveReason() {
        return sleaveReason;
    }

    @JSONField(name = "sposition")
    public String getSposition() {
        return sposition;
    }

    @JSONField(name = "stopName")
    public String getStopName() {
        return stopName;
    }

    /**
     * Returns the string as stored; no phone format check is made on read or on write.
     */
    @JSONField(name = "stopPhone")
    public String getStopPhone() {
        return stopPhone;
    }

    @JSONField(name = "dbeginTime")
    public void setDbeginTime(String dbeginTime) {
        this.dbeginTime = dbeginTime;
    }

    @JSONField(name = "dendTime")
    public void setDendTime(String dendTime) {
        this.dendTime = dendTime;
    }

    @JSONField(name = "id")
    public void setId(long id) {
        this.id = id;
    }

    @JSONField(name = "scompanyName")
    public void setScompanyName(String scompanyName) {
        this.scompanyName = scompanyName;
    }

    @JSONField(name = "sdepartName")
    public void setSdepartName(String sdepartName) {
        this.sdepartName = sdepartName;
    }

    @JSONField(name = "sleaveReason")
    public void setSleaveReason(String sleaveReason) {
        this.sleaveReason = sleaveReason;
    }

    @JSONField(name = "sposition")
    public void setSposition(String sposition) {
        this.sposition = sposition;
    }

    @JSONField(name = "stopName")
    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    @JSONField(name = "stopPhone")
    public void setStopPhone(String stopPhone) {
        this.stopPhone = stopPhone;
    }
}
