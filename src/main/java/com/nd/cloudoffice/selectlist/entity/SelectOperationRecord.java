package com.nd.cloudoffice.selectlist.entity;

import java.util.List;

/**
 * Answer of getCrmCommonLogs: one page of the operation records of a business, contract or product.
 */
public class SelectOperationRecord extends BaseResp {

    private List<OperationRecordItem> data;

    public List<OperationRecordItem> getData() {
        return data;
    }

    public void setData(List<OperationRecordItem> data) {
        this.data = data;
    }
}
