/*
 * Defines this environment's endpoints as constants overriding EnvConfig_Base: the IM LBS host and
 * port, and base URLs for the friend, group, entity group, public account, agent, history message,
 * QR login, app menu and meeting services. It also gives the names of the agent and group avatar
 * services.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * 生产环境
 * <p>继承基类{@link EnvConfig_Base}</p>
 */
public class EnvConfig_AWS extends EnvConfig_Base {

    @Override
    public String IM_LBS_HOST() {
        // The LBS host is given as a literal IPv4 address, so no DNS lookup happens for it.
        return "203.0.113.1";
    }

    @Override
    public int IM_LBS_PORT() {
        return 8080;
    }

    @Override
    public String FRIEND_URL() {
        return "http://im-friend.aws.example/v0.1";
    }

    @Override
    public String GROUP_URL() {
        return "http://im-group.aws.example/v0.2";
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return "http://imcore.aws.example/v0.2/api";
    }

    @Override
    public String PSP_URL() {
        return "http://official-account.aws.example/v1.8";
    }

    @Override
    public String AGENT_URL() {
        return "http://im-agent.aws.example/v0.2/api";

    }
    @Override
    public String HISTORY_MSG_URL() {
        return "http://im-his-message.aws.example";
    }

    @Override
    public String QRCODE_LOGIN_URL(){
        return "http://im-transfer.aws.example/v2.0";
    };


    @Override
    public String AGENT_AVATAR_SERVICE() {
        // The avatar methods return service names, not URLs.
        return "im_agent_avatar";
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return "im_group_file";
    }

    @Override
    public String APP_MENU_URL() {
        return "http://im-tools.aws.example/v0.1";
    }

    @Override
    public String MEETING_URL() {
        return "http://im-conference.aws.example";
    }
}
