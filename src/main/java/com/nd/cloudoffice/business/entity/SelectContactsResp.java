package com.nd.cloudoffice.business.entity;

import java.util.List;

/** A page of the contacts a business can have. */
public class SelectContactsResp extends BussinessBaseResp {

    private List<Contacts> data;

    public List<Contacts> getData() {
        return data;
    }

    public void setData(List<Contacts> data) {
        this.data = data;
    }
}
