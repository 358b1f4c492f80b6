package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in service's logged-in user: the user, its token and login time.
 */
public class CurrentUser {

    private final User mUser;
    private final MacToken mMacToken;
    private final long mLoginTime;

    public CurrentUser(User user, MacToken macToken, long loginTime) {
        mUser = user;
        mMacToken = macToken;
        mLoginTime = loginTime;
    }

    public User getUser() {
        return mUser;
    }

    /** The signed-in user; the real client may have to fetch it, and says so by AccountException. */
    public User getUserInfo(boolean refresh) throws AccountException {
        return getUserInfo();
    }

    public User getUserInfo() throws AccountException {
        return mUser;
    }

    public MacToken getMacToken() {
        return mMacToken;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    /** Users joined to this account; the stand-in keeps none. */
    public List<Long> getAssociateUsers() {
        return new ArrayList<Long>();
    }

    /** The passport account the user signed in with; 0 when it is the user's own account. */
    public long getPassportId() {
        return 0;
    }
}
