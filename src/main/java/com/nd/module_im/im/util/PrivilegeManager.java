package com.nd.module_im.im.util;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** What the IM service lets the user do (e.g. send burn-after-read messages), fetched after sign-in. */
public final class PrivilegeManager {
    private static final PrivilegeManager INSTANCE = new PrivilegeManager();
    private final Map<String, Boolean> mPrivileges = new ConcurrentHashMap<String, Boolean>();

    private PrivilegeManager() {
    }

    public static PrivilegeManager getInstance() {
        return INSTANCE;
    }

    /** Asks the service for the user's privileges, off the caller's thread. */
    public void updatePrivilege() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<?, ?> result = new ClientResource(IMSDKGlobalVariable.getEnvConfig().ENTITY_GROUP_URL() + "/privileges")
                            .get(Map.class);
                    Map<String, Boolean> fresh = new HashMap<String, Boolean>();
                    for (Map.Entry<?, ?> e : result.entrySet()) {
                        fresh.put(String.valueOf(e.getKey()), Boolean.TRUE.equals(e.getValue()));
                    }
                    synchronized (mPrivileges) {
                        mPrivileges.putAll(fresh);
                        mPrivileges.keySet().retainAll(fresh.keySet());
                    }
                } catch (Exception e) {
                    // the last privileges stay
                }
            }
        }, "im-privilege").start();
    }

    /** Whether the user may do it; a privilege the service never named is allowed. */
    public boolean hasPrivilege(String name) {
        Boolean p = mPrivileges.get(name);
        return p == null || p;
    }
}
