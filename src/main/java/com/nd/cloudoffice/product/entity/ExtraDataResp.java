/*
 * Response wrapper adding an ExtraData payload to the fields inherited from ProBaseResp.
 */
package com.nd.cloudoffice.product.entity;

public class ExtraDataResp extends ProBaseResp {
    private ExtraData data;

    public ExtraData getData() {
        return data;
    }

    public void setData(ExtraData data) {
        this.data = data;
    }
}
