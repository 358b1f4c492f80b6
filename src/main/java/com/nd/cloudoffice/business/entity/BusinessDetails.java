/*
 * Result wrapper that extends CommonBusinessResult with a single BusinessDetailsItem as its
 * payload under the JSON key data.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class BusinessDetails extends CommonBusinessResult {

    /**
     * Null until set, so a result whose JSON has no data key leaves it null.
     */
    private BusinessDetailsItem data;

    public BusinessDetails() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "data")
    public BusinessDetailsItem getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(BusinessDetailsItem data) {
        this.data = data;
    }
}
