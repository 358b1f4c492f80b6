package com.nd.cloudoffice.product.entity;

/**
 * The answer of product/{typeId}/createProNo: data is the new product number.
 */
public class ProNoResp extends ProBaseResp {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
