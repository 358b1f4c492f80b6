/*
 * Holds a contract id and title and serves as the jeditContr value inside ContractLogsContent.
 * Both are set and read through plain accessors with no checks.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractLogsEditContract {
    private long contractId;
    private String contrTitle;

    public ContractLogsEditContract() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getContrTitle() {
        return contrTitle;
    }

    public long getContractId() {
        return contractId;
    }

    public void setContrTitle(String contrTitle) {
        this.contrTitle = contrTitle;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }
}
