/*
 * Holds the business module's static settings: the server base chosen by environment, the local
 * database and photo folder, the server's timestamp pattern, and right checks on a role string.
 * initUrls must run before any request is built from BUSINESS_SERVER_URL.
 */
package com.nd.cloudoffice.business.common;

import android.os.Environment;

import com.erp.service.common.EnvConfig;
import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.io.File;
import java.text.SimpleDateFormat;

/** The business module's server address, storage places and right codes. */
public class BusinessConfig {

    /** Stays null until initUrls runs. */
    public static String BUSINESS_SERVER_URL;

    public static String BUS_DATABASE_PATH = "/Android/data/com.nd.cloudoffice.business/database";
    public static String BUS_DATABASE_NAME = "BUSINESSDB";

    public static String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
            + File.separator + "camera";
    /**
     * The pattern reads timestamps with milliseconds and a numeric zone offset such as +0800.
     */
    public static SimpleDateFormat responseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public static String getAPIUrl(String basePath, String mainPath, String subPath, String lastPath) {
        return ContractConfig.getAPIUrl(basePath, mainPath, subPath, lastPath);
    }

    public static void initUrls(ProtocolConstant.ENV_TYPE env) {
        EnvConfig.setCurEnvType(env);
        // The three production environment types share the production address, and every other
        // type gets the test address.
        if (env == ProtocolConstant.ENV_TYPE.FORMAL || env == ProtocolConstant.ENV_TYPE.FORMAL_B
                || env == ProtocolConstant.ENV_TYPE.AWS) {
            BUSINESS_SERVER_URL = "https://api-prod.example/crm/api";
        } else {
            BUSINESS_SERVER_URL = "http://api-test.example/crm/api";
        }
    }

    private static boolean has(String rolePri, String code) {
        // A substring test: a null role string grants nothing, and a code matches wherever it
        // occurs in the string.
        return rolePri != null && rolePri.contains(code);
    }

    /** Transfer a business to another owner, or delete it. */
    public static boolean hasMoveAndDelCusCompetence(String rolePri) {
        return has(rolePri, "3405");
    }

    /** Add or remove members of a business's team. */
    public static boolean hasEditTeamMemberCompetence(String rolePri) {
        return has(rolePri, "3104");
    }
}
