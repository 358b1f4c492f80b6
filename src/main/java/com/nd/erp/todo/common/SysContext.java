package com.nd.erp.todo.common;

import com.nd.sdp.imapp.fix.Hack;

public class SysContext {

    public SysContext() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setServerURL(String serverUrl, boolean isCloud) {
        SysContext.isCloud = isCloud;
        SysContext.serverUrl = serverUrl;
        // Removes every "mobile." in the address, so "mobile.host" becomes "host". serverUrl must
        // not be null.
        SysContext.erpUrl = serverUrl.replace("mobile.", "");
    }

    public static String erpUrl;

    public static String erpUrl() {
        return erpUrl;
    }

    public static String serverUrl;

    private static boolean isCloud;

    public static String getServerUrl(String partUrl) {
        // In cloud mode the service name is not used in the built address.
        return getServerUrl(isCloud ? "TaskApi" : "ToDo", partUrl);
    }

    public static String getServerUrl(String serviceName, String partUrl) {
        return isCloud ? String.format("%s/api/cloudoffice/TaskApi/%s.ashx", serverUrl, partUrl)
                : String.format("%s/ServiceHost/%s/json/%s", serverUrl, serviceName, partUrl);

    }
}
