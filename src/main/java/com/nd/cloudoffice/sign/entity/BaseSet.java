/*
 * Plain fastjson bean holding a string, two longs, a Double and a Date, each bound through its
 * getter and setter to the exact capitalized JSON key; it does no validation or conversion itself,
 * so fastjson's own rules decide how values such as ServerTime are parsed.
 */
package com.nd.cloudoffice.sign.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class BaseSet {

    /**
     * BFaceRecSet : string
     * ComId : 0
     * LDistance : 0
     * ServerTime : date
     * SetId : 0
     */

    private String BFaceRecSet;
    /**
     * Primitive long, so a key missing from the JSON leaves 0 rather than null; LDistance is a
     * boxed Double and stays null instead.
     */
    private long ComId;
    private Double LDistance;
    private Date ServerTime;
    private long SetId;

    public BaseSet() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "BFaceRecSet")
    public String getBFaceRecSet() {
        return BFaceRecSet;
    }

    @JSONField(name = "BFaceRecSet")
    public void setBFaceRecSet(String BFaceRecSet) {
        this.BFaceRecSet = BFaceRecSet;
    }

    @JSONField(name = "ComId")
    public long getComId() {
        return ComId;
    }

    @JSONField(name = "ComId")
    public void setComId(long ComId) {
        this.ComId = ComId;
    }

    @JSONField(name = "LDistance")
    public Double getLDistance() {
        return LDistance;
    }

    @JSONField(name = "LDistance")
    public void setLDistance(Double LDistance) {
        this.LDistance = LDistance;
    }

    @JSONField(name = "ServerTime")
    public Date getServerTime() {
        return ServerTime;
    }

    @JSONField(name = "ServerTime")
    public void setServerTime(Date ServerTime) {
        this.ServerTime = ServerTime;
    }

    @JSONField(name = "SetId")
    public long getSetId() {
        return SetId;
    }

    @JSONField(name = "SetId")
    public void setSetId(long SetId) {
        this.SetId = SetId;
    }
}
