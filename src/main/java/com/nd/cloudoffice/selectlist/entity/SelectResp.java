package com.nd.cloudoffice.selectlist.entity;

import java.util.List;

/**
 * Answer of getSelectCommon: one page of customers, contacts, businesses or contracts.
 */
public class SelectResp extends BaseResp {

    private List<SelectEntity> data;

    public List<SelectEntity> getData() {
        return data;
    }

    public void setData(List<SelectEntity> data) {
        this.data = data;
    }
}
