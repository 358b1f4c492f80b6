/*
 * Response wrapper that adds one ProTypeNoBean payload to whatever ProBaseResp carries.
 */
package com.nd.cloudoffice.product.entity;

public class ProTypeNoResp extends ProBaseResp {
    private ProTypeNoBean data;

    public ProTypeNoBean getData() {
        return data;
    }

    public void setData(ProTypeNoBean data) {
        this.data = data;
    }
}
