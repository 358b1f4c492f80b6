package com.nd.ent.anonymous_name;

/**
 * The settings of anonymous names: the address of a user's own page, and the service and default
 * name to use (null: the defaults).
 */
public final class AnonymousNameManager {

    private static final AnonymousNameManager INSTANCE = new AnonymousNameManager();

    private volatile String mMyPageUrl;
    private volatile String mServiceName;
    private volatile String mDefaultName;

    private AnonymousNameManager() {
    }

    public static AnonymousNameManager getInstance() {
        return INSTANCE;
    }

    public void setParams(String myPageUrl, String serviceName, String defaultName) {
        mMyPageUrl = myPageUrl;
        mServiceName = serviceName;
        mDefaultName = defaultName;
    }
}
