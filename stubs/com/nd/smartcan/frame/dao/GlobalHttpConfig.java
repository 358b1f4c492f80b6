package com.nd.smartcan.frame.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's global HTTP settings: the named arguments (base URLs such as
 * UCBaseUrl) that ${name} in a resource URL stands for.
 */
public final class GlobalHttpConfig {

    private static final Map<String, Object> ARGUMENTS = new HashMap<String, Object>();

    static {
        ARGUMENTS.put("UCBaseUrl", com.nd.smartcan.accountclient.UCManager.UC_BASE_URL);
    }

    private GlobalHttpConfig() {
    }

    public static synchronized Object getArgument(String name) {
        return ARGUMENTS.get(name);
    }

    public static synchronized void bindArgument(String name, Object value) {
        ARGUMENTS.put(name, value);
    }
}
