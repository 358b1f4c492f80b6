/*
 * Serializable record of one business as a selectable row. It holds numeric ids for the business,
 * its owner and its customer, together with names, the sales amount and stage, a first-spell
 * string and a selected flag. The accessors only store and return each field. Selection state
 * lives in the object itself, so toggling it affects every list holding the same instance.
 */
package com.nd.cloudoffice.business.entity;

import java.io.Serializable;

public class BusinessSelEnt implements Serializable {
    /**
     * Ids are primitive longs, so an unset id reads as 0 rather than null.
     */
    private long bussId;
    private long bussOwnerId;
    private String bussOwnerName;
    private long customerId;
    /**
     * Amount is a double, so fractional values carry binary floating-point rounding; for example,
     * 0.1 is not stored exactly.
     */
    private double lsalesAmount;
    private int lsalesStage;
    private String sbussName;
    private String scustomName;
    private String sfirstSpell;
    /**
     * This flag is serialized along with the data fields, so a serialized copy keeps its
     * selection.
     */
    private boolean selected;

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
