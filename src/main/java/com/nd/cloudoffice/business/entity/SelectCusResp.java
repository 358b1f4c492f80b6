package com.nd.cloudoffice.business.entity;

import java.util.List;

/** A page of the customers a business can be for. */
public class SelectCusResp extends BussinessBaseResp {

    private List<Customer> data;

    public List<Customer> getData() {
        return data;
    }

    public void setData(List<Customer> data) {
        this.data = data;
    }
}
