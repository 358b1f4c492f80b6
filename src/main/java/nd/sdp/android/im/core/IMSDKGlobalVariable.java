package nd.sdp.android.im.core;

import android.content.Context;

import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_Base;

/** The SDK's process-wide state: the application, the signed-in user and the servers. */
public final class IMSDKGlobalVariable {

    private static Context sContext;
    private static volatile long sCurrentUid;
    private static EnvConfig_Base sEnvConfig;

    private IMSDKGlobalVariable() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static long getCurrentUid() {
        return sCurrentUid;
    }

    public static void setCurrentUid(long uid) {
        sCurrentUid = uid;
    }

    /** The signed-in user's URI: the uid as text, or "" when nobody is signed in. */
    public static String getCurrentUri() {
        return sCurrentUid > 0 ? String.valueOf(sCurrentUid) : "";
    }

    public static EnvConfig_Base getEnvConfig() {
        return sEnvConfig;
    }

    public static void setEnvConfig(EnvConfig_Base config) {
        sEnvConfig = config;
    }
}
