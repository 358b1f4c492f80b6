/*
 * Models one row of the contract list: ids, title, type and status names with their int ids, start
 * and end dates, the total sum as text, an end-reminder value and message, customer id and name,
 * follow value, contract number and a selection flag. Every value passes straight through its
 * accessor pair. The selection flag starts false and changes only through setSelected.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 合同列表实体
 */
public class ContractListEnt {

    private long contractId;
    private String scontrTitle;
    private long comId;
    private String scontrType;
    private int lcontrTypeId;
    private String scontrStatus;
    private int lcontrStatusId;

    //合同开始时间
    private Date dstartDate;

    //合同总金额
    private String dcontrSum;

    //合同到期提醒
    private int endClockTip;

    //结束时间提示信息
    private String endTipMsg;

    private int customerId;

    //客户名称
    private String scustomerName;

    //当前用户是否已关注
    private int isFollow;

    private String scontrNo;

    // 是否选中
    private boolean isSelected;

    // 合同结束时间
    private Date dendDate;

    /**
     * Boolean.FALSE unboxes to false, so nothing prints. A new row is unselected and has null
     * dates and Strings and zero ids.
     */
    public ContractListEnt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //getter，setter
    public long getContractId() {
        return contractId;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public String getScontrTitle() {
        return scontrTitle;
    }

    public void setScontrTitle(String scontrTitle) {
        this.scontrTitle = scontrTitle;
    }

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public String getScontrType() {
        return scontrType;
    }

    public void setScontrType(String scontrType) {
        this.scontrType = scontrType;
    }

    public int getLcontrTypeId() {
        return lcontrTypeId;
    }

    public void setLcontrTypeId(int lcontrTypeId) {
        this.lcontrTypeId = lcontrTypeId;
    }

    public String getScontrStatus() {
        return scontrStatus;
    }

    public void setScontrStatus(String scontrStatus) {
        this.scontrStatus = scontrStatus;
    }

    public int getLcontrStatusId() {
        return lcontrStatusId;
    }

    public void setLcontrStatusId(int lcontrStatusId) {
        this.lcontrStatusId = lcontrStatusId;
    }

    /**
     * Returns the stored Date object itself, not a copy, so calling setTime on the result also
     * changes this row's start date. The same holds for getDendDate and for the Date passed to
     * either setter.
     */
    public Date getDstartDate() {
        return dstartDate;
    }

    public void setDstartDate(Date dstartDate) {
        this.dstartDate = dstartDate;
    }

    /**
     * The sum is kept as a String, so sorting or adding rows by amount requires parsing it first;
     * nothing here does that.
     */
    public String getDcontrSum() {
        return dcontrSum;
    }

    public void setDcontrSum(String dcontrSum) {
        this.dcontrSum = dcontrSum;
    }

    public int getEndClockTip() {
        return endClockTip;
    }

    public void setEndClockTip(int endClockTip) {
        this.endClockTip = endClockTip;
    }

    public String getEndTipMsg() {
        return endTipMsg;
    }

    public void setEndTipMsg(String endTipMsg) {
        this.endTipMsg = endTipMsg;
    }

    /**
     * customerId is an int here, while ContractDetailTitle keeps its customer id as a long. Values
     * above Integer.MAX_VALUE (2147483647) cannot be held in this field.
     */
    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getScustomerName() {
        return scustomerName;
    }

    public void setScustomerName(String scustomerName) {
        this.scustomerName = scustomerName;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getScontrNo() {
        return scontrNo;
    }

    public void setScontrNo(String scontrNo) {
        this.scontrNo = scontrNo;
    }

    /**
     * The getter is named isSelected and the setter setSelected, so bean-style tools see a
     * property called selected, not isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean mSelected) {
        isSelected = mSelected;
    }

    public Date getDendDate() {
        return dendDate;
    }

    public void setDendDate(Date dendDate) {
        this.dendDate = dendDate;
    }
}
