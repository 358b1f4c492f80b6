/*
 * Holds four contract strings behind getters and setters whose names keep the m prefix, as in
 * getmContractTitle. Each starts null and is stored as given.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractDetailInfo {

    private String mContractSystemNo;//合同系统编号
    private String mContractTitle;//合同标题
    private String mContractCustomer;//所属客户
    private String mContractNo;//合同编号

    public ContractDetailInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Because the accessor names include the m prefix, code that binds by bean property name sees
     * a property called mContractCustomer, not contractCustomer. The same holds for the other
     * three fields.
     */
    public String getmContractCustomer() {
        return mContractCustomer;
    }

    public String getmContractNo() {
        return mContractNo;
    }

    public String getmContractSystemNo() {
        return mContractSystemNo;
    }

    public String getmContractTitle() {
        return mContractTitle;
    }

    public void setmContractCustomer(String mContractCustomer) {
        this.mContractCustomer = mContractCustomer;
    }

    public void setmContractNo(String mContractNo) {
        this.mContractNo = mContractNo;
    }

    public void setmContractSystemNo(String mContractSystemNo) {
        this.mContractSystemNo = mContractSystemNo;
    }

    public void setmContractTitle(String mContractTitle) {
        this.mContractTitle = mContractTitle;
    }
}
