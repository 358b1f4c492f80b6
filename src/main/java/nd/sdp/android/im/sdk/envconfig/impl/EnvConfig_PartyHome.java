/*
 * Defines this environment's endpoints as constants overriding EnvConfig_Base: a DNS host and port
 * for IM LBS, and base URLs for the friend, group, entity group, public account, agent, history
 * message, QR login, app menu and meeting services. It also gives the agent and group avatar
 * service names.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * PartyHome环境
 * <p>继承基类{@link EnvConfig_Base}</p>
 */
public class EnvConfig_PartyHome extends EnvConfig_Base {

    @Override
    public String IM_LBS_HOST() {
        // A hostname rather than an address, so it goes through DNS.
        return "lbsim.party.example";
    }

    @Override
    public int IM_LBS_PORT() {
        return 8080;
    }

    @Override
    public String FRIEND_URL() {
        return "http://im-friend.party.example/v0.1";
    }

    @Override
    public String GROUP_URL() {
        return "http://im-group.party.example/v0.2";
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return "http://imcore.party.example/v0.2/api";
    }

    @Override
    public String PSP_URL() {
        return "http://official-account.party.example/v1.8";
    }

    @Override
    public String AGENT_URL() {
        return "http://im-agent.party.example/v0.2/api";

    }
    @Override
    public String HISTORY_MSG_URL() {
        // This base has a trailing slash, so a path appended with a leading slash would double it.
        return "http://im-his-message.party.example/";
    }

    @Override
    public String QRCODE_LOGIN_URL(){
        return "http://im-transfer.party.example/v2.0";
    };


    @Override
    public String AGENT_AVATAR_SERVICE() {
        return "im_agent";
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return "im_group";
    }

    @Override
    public String APP_MENU_URL() {
        return "http://im-tools.party.example/v0.1";
    }

    @Override
    public String MEETING_URL() {
        return "http://im-conference.party.example";
    };
}
