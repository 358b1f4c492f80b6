/*
 * Holds one count that fastjson reads from the key total, exposed through getCount and setCount.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class CustomerCount implements Serializable {

    /**
     * total : 0
     */

    private int count;

    public CustomerCount() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The Java name is count but the payload key is total, so a JSON key named count is not bound
     * here.
     */
    @JSONField(name = "total")
    public int getCount() {
        return count;
    }

    @JSONField(name = "total")
    public void setCount(int count) {
        this.count = count;
    }
}
