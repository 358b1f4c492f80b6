package com.nd.cloudoffice.crm.common;

import android.os.Environment;

import com.erp.service.common.EnvConfig;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * The CRM's server addresses per environment, its local paths, and the rights read from a
 * customer's or contact's role string (a list of codes: a right is granted when its code is in it).
 */
public class CrmConfig {

    /** Stays null until initUrls runs. */
    public static String CRM_SERVER_URL;
    /** The yellow pages' company directory server (the yellow pages component's base server). */
    public static String YELLOW_SERVER_URL;

    public static final int TYPE_ALBUM = 0x01;
    public static final int TYPE_PHOTOGRAPH = 0x02;

    public static String mDatabasePath = "/Android/data/com.nd.cloudoffice.crm/database";
    public static String mDatabaseName = "CRMDB";

    /** Where the camera writes a picture; set before each capture. */
    public static String mPhotoStorePath;
    public static String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "camera";
    public static SimpleDateFormat responseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /** The old customer API: basePath/mainPath/method. */
    public static String getAPIUrl(String basePath, String mainPath, String method) {
        return basePath + "/" + mainPath + "/" + method;
    }

    /** The REST API: basePath/mainPath/subPath, where subPath may hold path parameters. */
    public static String getNewAPIUrl(String basePath, String mainPath, String subPath) {
        return basePath + "/" + mainPath + "/" + subPath;
    }

    /** FORMAL, FORMAL_B and AWS use the production servers; every other type the test servers. */
    public static void initUrls(ProtocolConstant.ENV_TYPE env) {
        EnvConfig.setCurEnvType(env);
        if (env == ProtocolConstant.ENV_TYPE.FORMAL || env == ProtocolConstant.ENV_TYPE.FORMAL_B
                || env == ProtocolConstant.ENV_TYPE.AWS) {
            CRM_SERVER_URL = "https://api-prod.example/crm/api";
            YELLOW_SERVER_URL = "https://api.production.example";
        } else {
            CRM_SERVER_URL = "http://api-test.example/crm/api";
            YELLOW_SERVER_URL = "http://api.staging.example";
        }
    }

    private static boolean has(String rolePri, String code) {
        return rolePri != null && rolePri.contains(code);
    }

    /** Transfer a customer to another owner. */
    public static boolean hasMoveAndDelCusCompetence(String rolePri) {
        return has(rolePri, "2405");
    }

    /** Add members to a customer's team. */
    public static boolean hasCreateTeamMemberCompetence(String rolePri) {
        return has(rolePri, "2104");
    }

    /** Remove members from a customer's team. */
    public static boolean hasDelTeamMemberCompetence(String rolePri) {
        return has(rolePri, "2104");
    }

    /** Choose which team members follow a customer. */
    public static boolean hasAllotCompetence(String rolePri) {
        return has(rolePri, "2104");
    }

    /** Transfer a contact to another owner. */
    public static boolean hasMoveLinkManCompetence(String rolePri) {
        return has(rolePri, "1021");
    }

    /** Edit a contact, its team included. */
    public static boolean hasEditLinkManCompetence(String rolePri) {
        return has(rolePri, "1010");
    }
}
