/*
 * Response for an add call: extends BussinessBaseResp and adds a Data object that holds the new
 * long bussId.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

public class BusinessAddResp extends BussinessBaseResp {

    private Data data;

    public BusinessAddResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each Data instance needs an enclosing BusinessAddResp; bussId
     * is public as well as having accessors.
     */
    public class Data {

        public long bussId;

        public Data() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getBussId() {
            return bussId;
        }

        public void setBussId(long bussId) {
            this.bussId = bussId;
        }
    }
}
