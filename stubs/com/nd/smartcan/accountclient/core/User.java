package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the account client's user: uid, names, organisation and the organisation's extra
 * fields (org_id, node_name and the like).
 */
public class User {

    private long mUid;
    private String mNickName;
    private String mUserName;
    private Organization mOrganization;
    private Map<String, Object> mOrgExInfo = new HashMap<String, Object>();
    private Map<String, Object> mRealmExInfo = new HashMap<String, Object>();

    public User() {
    }

    public User(long uid) {
        mUid = uid;
    }

    /** The user in the account client's cache, or null. */
    public static User getUserInfoFromCache(long uid) {
        return com.nd.smartcan.accountclient.utils.UCUserCacheManager.getInstance().getUserInfoFromCache(uid);
    }

    /** The users of the uids, read from the sign-in service (users it does not know are left out). */
    public static java.util.List<User> getUserInfo(long[] uids, String realm) throws com.nd.smartcan.frame.exception.DaoException {
        java.util.List<User> users = new java.util.ArrayList<User>();
        for (long uid : uids) {
            try {
                users.add(com.nd.smartcan.accountclient.utils.UCUserCacheManager.getInstance().userInfoSyncWithUid(uid));
            } catch (com.nd.smartcan.frame.exception.DaoException e) {
                if (e.getStatus().getCode() != 404) {
                    throw e;
                }
            }
        }
        return users;
    }

    /** The user in the account client's cache (the detail named is in it too), or null. */
    public static User getUserDetailFromCache(long uid, String detail) {
        return getUserInfoFromCache(uid);
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    /** The user's organisation; the real client may have to fetch it, and says so by DaoException. */
    public Organization getOrganization() throws DaoException {
        return mOrganization;
    }

    public void setOrganization(Organization organization) {
        mOrganization = organization;
    }

    public Map<String, Object> getOrgExInfo() {
        return mOrgExInfo;
    }

    public Map<String, Object> getRealmExInfo() {
        return mRealmExInfo;
    }

    /** The user's department: node_id and node_name of the organisation's extra fields. */
    public OrgNode getOrgNode() {
        Object name = mOrgExInfo.get("node_name");
        Object id = mOrgExInfo.get("node_id");
        if (name == null) {
            return null;
        }
        OrgNode node = new OrgNode(id == null ? 0 : Long.parseLong(id.toString()), name.toString());
        // the department belongs to the user's organisation
        node.setOrgnization(mOrganization);
        return node;
    }

    /**
     * The user's extra fields by the account client's flat names: "org.<field>" for the
     * organisation's fields and "org__real_name" for the real name there.
     */
    public Map<String, Object> getAdditionalProperties() {
        Map<String, Object> props = new HashMap<String, Object>();
        for (Map.Entry<String, Object> e : mOrgExInfo.entrySet()) {
            props.put("org." + e.getKey(), e.getValue());
        }
        if (mOrgExInfo.get("real_name") != null) {
            props.put("org__real_name", mOrgExInfo.get("real_name"));
        }
        return props;
    }
}
