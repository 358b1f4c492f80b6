package com.nd.sdf.activityui;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.nd.sdf.activityui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String mSdpBuildBranch = "master";
    public static final String mGitHeadShortSha = "113ab66";
    public static final String mGitHeadSha = "113ab66e11231ea44d621325d532d963df35bb94";
    public static final String mGitRevision = "449";
    public static final String mVersionName = "9.2.5.release";
    public static final String mPomVersion = "925";
}
