/*
 * Result wrapper that extends CommonBusinessResult; its payload is a list of CustomerCaringItem.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BusinessCustomerCaring extends CommonBusinessResult {

    private List<CustomerCaringItem> data;

    public BusinessCustomerCaring() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The JSONField name on both the getter and the setter pins the JSON key to data; the list is
     * null until set.
     */
    @JSONField(name = "data")
    public List<CustomerCaringItem> getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(List<CustomerCaringItem> data) {
        this.data = data;
    }
}
