package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The virtual organisation the user is in. The account server runs without virtual
 * organisations: the id is 0, the name empty, and an organisation is the user's own one.
 */
public final class VORGManager {

    private static final VORGManager INSTANCE = new VORGManager();

    private VORGManager() {
    }

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    public long getVOrganizationId() throws DaoException {
        return 0;
    }

    /** The virtual organisation's name, "" when there is none. */
    public String getVORGName() {
        return "";
    }

    public long getCurrentUid() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }

    /** The organisation of that id as the current user sees it. */
    public Organization getOrganization(long orgId) throws DaoException {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new DaoException(401, "not logged in");
        }
        Organization org = user.getUser().getOrganization();
        if (org == null || org.getOrgId() != orgId) {
            throw new DaoException(404, "no organisation " + orgId);
        }
        return org;
    }
}
