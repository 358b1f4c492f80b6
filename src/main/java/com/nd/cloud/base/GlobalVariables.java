package com.nd.cloud.base;

/**
 * Settings shared by the organisation modules: the server's domain and the id of the signed-in
 * company (or of the user, when there is no company).
 */
public class GlobalVariables {
    private static String sDomainHost = "http://test.corp.example";
    private static long sOrgId;

    /** The server's domain as http://domain, whichever scheme was set (the HR calls build http://j.domain from it). */
    public static String getDomainHost() {
        return sDomainHost.replace("https://", "http://");
    }

    public static void setDomainHost(String domainHost) {
        sDomainHost = domainHost;
    }

    public static void setOrgId(long orgId) {
        sOrgId = orgId;
    }

    /** The id set by setOrgId: it names the signed-in user's own cache folder. */
    public static long getUcId() {
        return sOrgId;
    }

    /** The address prefix of a server module, ending in '/', e.g. .../api/cloudoffice/OrganizationApi/. */
    public static String getModulePrefix(String module) {
        return sDomainHost + "/api/cloudoffice/" + module + "/";
    }
}
