package com.nd.cloudoffice.sign.common;

import com.erp.service.common.CloudPersonInfoBz;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Calls the cloud office server for the sign-in screens: the job log's HTTP call (the company
 * and user headers, the signed Authorization) with the ids kept here, which logging out clears.
 */
public class BaseHelper {
    public static String orgId = CloudPersonInfoBz.getUcOid();
    public static String ucId = CloudPersonInfoBz.getUcUid();

    /** GET or POST with the entity's text as the body; the answer's body on status 200, else null. */
    public static String invoke(String url, String httpType, HttpEntity entity) throws Exception {
        if (orgId == null || "".equals(orgId)) {
            orgId = CloudPersonInfoBz.getUcOid();
        }
        if (ucId == null || "".equals(ucId)) {
            ucId = CloudPersonInfoBz.getUcUid();
        }
        com.nd.cloudoffice.joblog.common.BaseHelper.orgId = orgId;
        com.nd.cloudoffice.joblog.common.BaseHelper.ucId = ucId;
        String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
        return com.nd.cloudoffice.joblog.common.BaseHelper.invoke(url, body, httpType);
    }
}
