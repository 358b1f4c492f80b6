package com.nd.cloudoffice.invite.common;

/**
 * Calls the cloud office server for the invite screens: the job log's HTTP call (the company and
 * user headers, the signed Authorization) with the body and the method given.
 */
public class BaseHelper extends com.nd.cloudoffice.joblog.common.BaseHelper {

    /** params is not sent: every caller passes the values in the URL or the body. */
    public static String invoke(String url, Object params, String requestBody, String httpType) throws Exception {
        return invoke(url, requestBody, httpType);
    }
}
