/*
 * Maps each deployment environment to a host prefix, from which both services' base URLs are
 * built. of translates the app-factory environment type, sending null and any unmatched type to
 * FORMAL.
 */
package com.nd.hy.android.elearning.compulsory.initial;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/** The compulsory-study servers of each environment. */
public enum ComplusoryPlatfrom implements IPlatform {
    DEV("dev."),
    TEST("test."),
    PRE_FORMAL("preformal."),
    FORMAL(""),
    AWS("aws.");

    private final String env;

    ComplusoryPlatfrom(String env) {
        this.env = env;
    }

    @Override
    public String getBaseUrl() {
        return "http://elearning-task." + env + "ele.example/elearning-task";
    }

    @Override
    public String getEleBaseUrl() {
        return "http://elearning." + env + "ele.example/elearning";
    }

    /** The servers of an app-factory environment (the formal ones for any other). */
    public static ComplusoryPlatfrom of(ProtocolConstant.ENV_TYPE envType) {
        if (envType == null) {
            return FORMAL;
        }
        switch (envType) {
            // Develop and Preview are aliases that share the DEV and PRE_FORMAL servers.
            case DEV:
            case Develop:
                return DEV;
            case TEST:
                return TEST;
            case PRE_FORMAL:
            case Preview:
                return PRE_FORMAL;
            case AWS:
                return AWS;
            default:
                return FORMAL;
        }
    }
}
