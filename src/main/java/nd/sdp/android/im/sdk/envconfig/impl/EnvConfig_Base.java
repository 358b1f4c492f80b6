/*
 * Declares the server addresses each deployment environment must supply: the IM socket host and
 * port, and the base URLs of the REST services, each an abstract method that a subclass fills in.
 * The static factory picks the subclass for a given environment type; the SDK's init stores the
 * result globally, and services build their request URLs from it.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/** The IM servers of one environment: the socket host and the REST services' base URLs. */
public abstract class EnvConfig_Base {

    /**
     * Passed, together with the port, to the IM core when the user signs in.
     */
    public abstract String IM_LBS_HOST();

    public abstract int IM_LBS_PORT();

    public abstract String FRIEND_URL();

    public abstract String GROUP_URL();

    public abstract String ENTITY_GROUP_URL();

    public abstract String PSP_URL();

    public abstract String AGENT_URL();

    public abstract String HISTORY_MSG_URL();

    public abstract String QRCODE_LOGIN_URL();

    public abstract String AGENT_AVATAR_SERVICE();

    public abstract String GROUP_AVATAR_SERVICE();

    public abstract String APP_MENU_URL();

    public abstract String MEETING_URL();

    /** The configuration of the environment the app runs in. */
    public static EnvConfig_Base of(ProtocolConstant.ENV_TYPE env) {
        // A null type falls back to the formal environment, just as any type the switch does not
        // list does through default.
        if (env == null) {
            return new EnvConfig_FORMAL();
        }
        switch (env) {
            case DEV:
                return new EnvConfig_DEV();
            case TEST:
                return new EnvConfig_TEST();
            case PRE_FORMAL:
                return new EnvConfig_PREFORMAL();
            case AWS:
                return new EnvConfig_AWS();
            case FORMAL_B:
                return new EnvConfig_FORMAL_B();
            case PARTY_HOME:
                return new EnvConfig_PartyHome();
            default:
                return new EnvConfig_FORMAL();
        }
    }
}
