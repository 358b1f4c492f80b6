/*
 * Response wrapper adding a ProDetailBean payload to the fields inherited from ProBaseResp.
 */
package com.nd.cloudoffice.product.entity;

public class ProDetailResp extends ProBaseResp {
    private ProDetailBean data;

    public ProDetailBean getData() {
        return data;
    }

    public void setData(ProDetailBean data) {
        this.data = data;
    }
}
