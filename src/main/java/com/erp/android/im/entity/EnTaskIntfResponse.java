/*
 * Holds the status and msg strings of a JSON reply, bound through JSONField to those exact keys
 * even though the accessors are named getstatus, setstatus, getmsg and setmsg. Both fields stay
 * null when their key is absent, and status is kept as text rather than parsed to a number.
 */
package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnTaskIntfResponse {

    public EnTaskIntfResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private String status;

    @JSONField(name = "status")
    public String getstatus() {
        return status;
    }

    @JSONField(name = "status")
    public void setstatus(String value) {
        status = value;
    }

    private String msg;

    @JSONField(name = "msg")
    public String getmsg() {
        return msg;
    }

    @JSONField(name = "msg")
    public void setmsg(String value) {
        msg = value;
    }

}
