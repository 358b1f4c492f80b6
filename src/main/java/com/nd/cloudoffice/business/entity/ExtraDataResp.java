/*
 * Response type that adds an ExtraData payload to the fields inherited from BussinessBaseResp; the
 * payload stays null until set.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ExtraDataResp extends BussinessBaseResp {
    private ExtraData data;

    public ExtraDataResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExtraData getData() {
        return data;
    }

    public void setData(ExtraData data) {
        this.data = data;
    }
}
