/*
 * Reply to a contract add call. It builds on ContractBaseResp and adds one Data payload holding
 * contractId, lbussSaleStage and scontrTitle, which is null until setData is called.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractAddResp extends ContractBaseResp {

    private Data data;

    public ContractAddResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner class, not static, so outside code must create it through an enclosing
     * instance, as resp.new Data(). Its fields are public, so they can also be written directly,
     * bypassing the setters.
     */
    public class Data {
        public long contractId;
        public long lbussSaleStage;
        public String scontrTitle;

        public Data() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getContractId() {
            return contractId;
        }

        public long getLbussSaleStage() {
            return lbussSaleStage;
        }

        public String getScontrTitle() {
            return scontrTitle;
        }

        public void setContractId(long contractId) {
            this.contractId = contractId;
        }

        public void setLbussSaleStage(long lbussSaleStage) {
            this.lbussSaleStage = lbussSaleStage;
        }

        public void setScontrTitle(String scontrTitle) {
            this.scontrTitle = scontrTitle;
        }
    }
}
