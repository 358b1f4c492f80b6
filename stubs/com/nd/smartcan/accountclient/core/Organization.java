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

    /** The people whose name holds the key, the page'th page of count of them. */
    public java.util.List<User> searchUsers(String key, int count, int page)
            throws com.nd.smartcan.frame.exception.DaoException {
        return com.nd.smartcan.accountclient.UCManager.getInstance().searchOrgUsers(mOrgId, key, page * count, count);
    }

    /** All people of the organisation, the page'th page of size of them. */
    public java.util.List<User> getAllUsers(int size, int page, boolean refresh)
            throws com.nd.smartcan.frame.exception.DaoException {
        return com.nd.smartcan.accountclient.UCManager.getInstance().searchOrgUsers(mOrgId, "", page * size, size);
    }

    public String getOrgName() {
        return mOrgName;
    }

    public void setOrgName(String orgName) {
        mOrgName = orgName;
    }
}
