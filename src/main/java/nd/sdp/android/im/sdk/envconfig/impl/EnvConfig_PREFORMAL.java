/*
 * Defines this environment's endpoints as constants overriding EnvConfig_Base: a literal-address
 * host and port for IM LBS, and base URLs for the friend, group, entity group, public account,
 * agent, history message, QR login, app menu and meeting services. It also gives the agent and
 * group avatar service names.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * LBS-BETA环境配置
 * <p>继承基类{@link EnvConfig_Base}</p>
 */
public class EnvConfig_PREFORMAL extends EnvConfig_Base {
    /**
     * IM lbs 地址
     */
    @Override
    public String IM_LBS_HOST() {
        // A literal IPv4 address, so no DNS lookup is involved for LBS.
        return "203.0.113.2";
    }

    /**
     * IM lbs 端口
     */
    @Override
    public int IM_LBS_PORT() {

        return 8080;
    }

    /**
     * 联系人服务接口地址
     */
    @Override
    public String FRIEND_URL() {
        return "http://im-friend.beta.web.example/v0.1";
    }

    /**
     * 群组服务接口地址
     */
    @Override
    public String GROUP_URL() {
        return "http://im-group.beta.web.example/v0.2";
    }

    /**
     * EntityGroup集群名称前缀
     */
    @Override
    public String ENTITY_GROUP_URL() {
        return "http://imcore.beta.web.example/v0.2/api";
    }

    /**
     * PSP服务接口地址
     */
    @Override
    public String PSP_URL() {
        return "http://official-account.beta.web.example/v1.8";
    }

    @Override
    public String AGENT_URL() {
        return "http://im-agent.beta.web.example/v0.2/api";
    }

    @Override
    public String HISTORY_MSG_URL() {
        // The history base ends with a slash, so appending a path that begins with one gives a
        // double slash.
        return "http://im-his-message.beta.web.example/";
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return "http://im-transfer.beta.web.example/v2.0";
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        // Returns a service name rather than a URL.
        return "preproduction_content_avatar";
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return "preproduction_content_im_group_f";
    }

    @Override
    public String APP_MENU_URL() {
        return "http://im-tools.beta.web.example/v0.1";
    }

    @Override
    public String MEETING_URL() {
        return "http://im-conference.beta.web.example";
    };
}
