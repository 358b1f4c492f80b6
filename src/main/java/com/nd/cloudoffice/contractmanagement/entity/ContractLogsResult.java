/*
 * Extends CommonContractResult with a data list of ContractLogsContent log entries. The list stays
 * null until setData runs and is returned as the same list.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ContractLogsResult extends CommonContractResult {
    private List<ContractLogsContent> data;

    public ContractLogsResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ContractLogsContent> getData() {
        return data;
    }

    public void setData(List<ContractLogsContent> data) {
        this.data = data;
    }
}
