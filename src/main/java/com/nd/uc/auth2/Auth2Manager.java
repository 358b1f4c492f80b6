package com.nd.uc.auth2;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Where the second-authentication service is: it is part of the account service, and requests
 * name the app they come from.
 */
public final class Auth2Manager {

    private static final Auth2Manager INSTANCE = new Auth2Manager();

    private Auth2Manager() {
    }

    public static Auth2Manager getInstance() {
        return INSTANCE;
    }

    /** The service address, ending in a slash. */
    public String getBaseUrl() {
        return UCManager.UC_BASE_URL;
    }

    public String getAppId() {
        return AppFactory.instance().getApplicationContext().getPackageName();
    }
}
