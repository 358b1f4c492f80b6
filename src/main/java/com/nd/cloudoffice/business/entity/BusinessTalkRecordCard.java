/*
 * Card data for a business's talk records: a count, a rate, a meeting count, a new-item marker, an
 * adding person's id and name, and the latest record as a nested BusinessLastTalkRecord. Each
 * accessor reads or writes one field only.
 */
package com.nd.cloudoffice.business.entity;

public class BusinessTalkRecordCard {

    /**
     * Rate and meeting count are strings while count is an int, so numeric use of commRate or
     * meetCnt needs parsing by the caller.
     */
    private String commRate;
    private int count;
    private String hasNew;
    private String laddPId;

    private BusinessLastTalkRecord lastComm;
    private String meetCnt;
    private String personName;

    public String getCommRate() {
        return commRate;
    }

    public void setCommRate(String commRate) {
        this.commRate = commRate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHasNew() {
        return hasNew;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getLaddPId() {
        return laddPId;
    }

    public void setLaddPId(String laddPId) {
        this.laddPId = laddPId;
    }

    public BusinessLastTalkRecord getLastComm() {
        return lastComm;
    }

    public void setLastComm(BusinessLastTalkRecord lastComm) {
        this.lastComm = lastComm;
    }

    public String getMeetCnt() {
        return meetCnt;
    }

    public void setMeetCnt(String meetCnt) {
        this.meetCnt = meetCnt;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
