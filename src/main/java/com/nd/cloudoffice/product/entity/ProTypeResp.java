/*
 * Response wrapper that adds one ProTypeBean payload to whatever ProBaseResp carries.
 */
package com.nd.cloudoffice.product.entity;

public class ProTypeResp extends ProBaseResp {
    private ProTypeBean data;

    public ProTypeBean getData() {
        return data;
    }

    public void setData(ProTypeBean data) {
        this.data = data;
    }
}
