/*
 * Response holding operation-record items under the JSON key "data", plus the status and paging
 * fields inherited from CommonBusinessResult.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BusinessOperationRecord extends CommonBusinessResult {

    private List<OperationRecordItem> data;

    @JSONField(name = "data")
    public List<OperationRecordItem> getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(List<OperationRecordItem> data) {
        this.data = data;
    }
}
