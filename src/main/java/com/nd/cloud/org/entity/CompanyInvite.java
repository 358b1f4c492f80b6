package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * A company the signed-in account belongs to or was invited into: LCurrCom 1 the current company, 2 waiting for approval.
 */
public class CompanyInvite implements Serializable {

    private long comId;
    private String sComName;
    private int lCurrCom;

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public String getSComName() {
        return sComName;
    }

    public void setSComName(String sComName) {
        this.sComName = sComName;
    }

    public int getLCurrCom() {
        return lCurrCom;
    }

    public void setLCurrCom(int lCurrCom) {
        this.lCurrCom = lCurrCom;
    }
}
