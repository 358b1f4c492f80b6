/*
 * A list of ContractListEnt items together with two separate counts, totalCount and runCount.
 * Nothing checks the counts against the size of the list, and the list is returned exactly as set,
 * possibly null.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 相关合同合集
 *
 */

public class RelateContractEnt {
    private int totalCount;
    private int runCount;
    private List<ContractListEnt> items;
    public RelateContractEnt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public List<ContractListEnt> getItems() {
        return items;
    }
    public int getRunCount() {
        return runCount;
    }
    public int getTotalCount() {
        return totalCount;
    }

    public void setItems(List<ContractListEnt> items) {
        this.items = items;
    }
    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    
}
