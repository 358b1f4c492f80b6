/*
 * Reply envelope for a contract detail request. It inherits the code, messages and paging fields
 * of CommonContractResult and adds one ContractDetailInfoContent payload, which is null until set.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractDetailInfoResult extends CommonContractResult {

    private ContractDetailInfoContent data;

    public ContractDetailInfoResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ContractDetailInfoContent getData() {
        return data;
    }

    public void setData(ContractDetailInfoContent data) {
        this.data = data;
    }
}
