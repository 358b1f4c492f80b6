package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the account client's organisation of a user.
 */
public class Organization {

    private long mOrgId;
    private String mOrgName;

    public long getOrgId() {
        return mOrgId;
    }

    public void setOrgId(long orgId) {
        mOrgId = orgId;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public void setOrgName(String orgName) {
        mOrgName = orgName;
    }
}
