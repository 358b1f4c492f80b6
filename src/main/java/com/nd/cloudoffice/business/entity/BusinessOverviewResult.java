/*
 * Response wrapper placing one BusinessOverviewData under the JSON key "data", alongside the
 * inherited status and paging fields.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class BusinessOverviewResult extends CommonBusinessResult {

    private BusinessOverviewData data;

    @JSONField(name = "data")
    public BusinessOverviewData getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(BusinessOverviewData data) {
        this.data = data;
    }
}
