/*
 * Summarises communication for a contract: the long values count, laddPId and meetCnt, a person
 * name, a float commRate, an int hasNew and the latest record as a ContractLatestTalkRecord. All
 * fields pass through plain accessors, and lastComm is null until set.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * The class is Serializable and so is the type of lastComm, so serializing this object also writes
 * the nested record.
 */
public class ContractTalkRecordContent implements Serializable{

    private long count;
    private long laddPId;
    private long meetCnt;
    private String personName;
    private float commRate;
    private int hasNew;

    private ContractLatestTalkRecord lastComm;

    public ContractTalkRecordContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * commRate is a float and is returned as stored; no rate is computed here from count or
     * meetCnt.
     */
    public float getCommRate() {
        return commRate;
    }

    public long getCount() {
        return count;
    }

    public int getHasNew() {
        return hasNew;
    }

    public long getLaddPId() {
        return laddPId;
    }

    public ContractLatestTalkRecord getLastComm() {
        return lastComm;
    }

    public long getMeetCnt() {
        return meetCnt;
    }

    public String getPersonName() {
        return personName;
    }

    public void setCommRate(float commRate) {
        this.commRate = commRate;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public void setLaddPId(long laddPId) {
        this.laddPId = laddPId;
    }

    public void setLastComm(ContractLatestTalkRecord lastComm) {
        this.lastComm = lastComm;
    }

    public void setMeetCnt(long meetCnt) {
        this.meetCnt = meetCnt;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

}
