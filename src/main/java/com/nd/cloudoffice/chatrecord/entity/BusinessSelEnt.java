/*
 * Carries one business entry (its ID, owner, customer, contract budget, sales stage and names)
 * plus a mutable selected flag, through plain getters and setters. Unlike the other entities
 * beside it, no member carries a @JSONField name, so any JSON mapping uses the bean property names
 * as written here.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class BusinessSelEnt implements Serializable {
    private long bussId; //商机ID
    private long bussOwnerId; //所属人ID
    private String bussOwnerName; //所属人姓名
    private long customerId; //客户ID
    /**
     * Held as a double, so fractional amounts are kept, though with binary floating-point
     * rounding.
     */
    private double lsalesAmount; //合同预算
    private int lsalesStage; //销售阶段
    private String sbussName; //商机名称
    private String scustomName; //客户名称
    /**
     * Starts false on a new instance; the getter is isSelected, so the bean property name is
     * "selected".
     */
    private boolean selected; //是否被选择
    private String sfirstSpell;

    public BusinessSelEnt() {
        // The branch never runs, since Boolean.FALSE unboxes to false; its only effect is that the
        // constructor code refers to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getBussId() {
        return bussId;
    }

    public long getBussOwnerId() {
        return bussOwnerId;
    }

    public String getBussOwnerName() {
        return bussOwnerName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public double getLsalesAmount() {
        return lsalesAmount;
    }

    public int getLsalesStage() {
        return lsalesStage;
    }

    public String getSbussName() {
        return sbussName;
    }

    public String getScustomName() {
        return scustomName;
    }

    public String getSfirstSpell() {
        return sfirstSpell;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    public void setBussOwnerId(long bussOwnerId) {
        this.bussOwnerId = bussOwnerId;
    }

    public void setBussOwnerName(String bussOwnerName) {
        this.bussOwnerName = bussOwnerName;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setLsalesAmount(double lsalesAmount) {
        this.lsalesAmount = lsalesAmount;
    }

    public void setLsalesStage(int lsalesStage) {
        this.lsalesStage = lsalesStage;
    }

    public void setSbussName(String sbussName) {
        this.sbussName = sbussName;
    }

    public void setScustomName(String scustomName) {
        this.scustomName = scustomName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSfirstSpell(String sfirstSpell) {
        this.sfirstSpell = sfirstSpell;
    }
}
