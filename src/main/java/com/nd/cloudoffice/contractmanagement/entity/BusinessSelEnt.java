/*
 * Carries one business entry for a selection list: business, owner and customer ids, display
 * strings, a sales amount and stage, and a selected flag. All state sits in private fields whose
 * setters store values as given, with no validation or derived values. The class is Serializable,
 * so an instance can be written out whole with Java serialization.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class BusinessSelEnt implements Serializable {

    private long bussId;
    private long bussOwnerId;
    private String bussOwnerName;
    private long customerId;
    private String scustomName;
    private String sbussName;
    private String sfirstSpell;
    /**
     * Kept as a double, so arithmetic on amounts can pick up binary rounding. For example, 0.1 +
     * 0.2 gives 0.30000000000000004, so format the value before showing it.
     */
    private double lsalesAmount;
    private int lsalesStage;
    /**
     * Defaults to false, so every new entry starts unselected until setSelected(true) is called.
     * It is the only field that a list can flip without touching the record data.
     */
    private boolean selected;

    public BusinessSelEnt() {
        // This branch never runs because Boolean.FALSE unboxes to false; it has no effect at run
        // time.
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
