package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The virtual organisation the program runs in. None is configured here: the name is empty, the
 * id 0, and an organisation is the signed-in user's own.
 */
public final class VORGManager {

    private static final VORGManager sInstance = new VORGManager();

    private VORGManager() {
    }

    public static VORGManager getInstance() {
        return sInstance;
    }

    public String getVORGName() {
        return "";
    }

    public long getVOrganizationId() {
        return 0;
    }

    public long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /** The organisation of the id as the signed-in user sees it, or null. */
    public Organization getOrganization(long orgId) throws DaoException {
        User user = UCManager.getInstance().getCurrentUser() == null ? null : UCManager.getInstance().getCurrentUser().getUser();
        Organization org = user == null ? null : user.getOrganization();
        return org != null && org.getOrgId() == orgId ? org : null;
    }
}
