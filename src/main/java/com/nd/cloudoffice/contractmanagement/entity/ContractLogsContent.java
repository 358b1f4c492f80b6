/*
 * Holds one contract log entry: company, contract, person and log ids, the add time as text, an
 * int ltype, the person's name, a content string, one edited-contract object and a list of
 * edited-person entries. The two nested values are null until set, so code that reads jeditContr
 * or jeditPerson must check for null.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ContractLogsContent {
    private long comId;
    private long contractId;
    private String daddTime;
    private long personId;
    private long logId;
    private int ltype;
    private String personName;
    private String scontent;
    private ContractLogsEditContract jeditContr;
    private List<ContractLogsEditPerson> jeditPerson;

    public ContractLogsContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getComId() {
        return comId;
    }

    public long getContractId() {
        return contractId;
    }

    public String getDaddTime() {
        return daddTime;
    }

    /**
     * Returns the nested ContractLogsEditContract, which holds a contract id and title, or null if
     * none was set.
     */
    public ContractLogsEditContract getJeditContr() {
        return jeditContr;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this log
     * entry.
     */
    public List<ContractLogsEditPerson> getJeditPerson() {
        return jeditPerson;
    }

    public long getLogId() {
        return logId;
    }

    /**
     * ltype is returned as stored. The class defines no constants for it, so its meaning lies with
     * whoever sets it.
     */
    public int getLtype() {
        return ltype;
    }

    public long getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getScontent() {
        return scontent;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }

    public void setJeditContr(ContractLogsEditContract jeditContr) {
        this.jeditContr = jeditContr;
    }

    public void setJeditPerson(List<ContractLogsEditPerson> jeditPerson) {
        this.jeditPerson = jeditPerson;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setScontent(String scontent) {
        this.scontent = scontent;
    }
}
