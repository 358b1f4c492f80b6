package com.nd.cloudoffice.contractmanagement.entity;

import java.util.List;

/**
 * Answer of contractInfo/getPartyHistory: the own-party names used in earlier contracts.
 */
public class PartyHistoryResp extends ContractBaseResp {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
