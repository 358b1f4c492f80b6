/*
 * Defines the test endpoints as constants overriding EnvConfig_Base: a literal-address host and
 * port for IM LBS, and base URLs for the friend, group, entity group, public account, agent,
 * history message, QR login, app menu and meeting services. It also gives the agent and group
 * avatar service names.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * TEST环境配置
 * <p>继承基类{@link EnvConfig_Base}</p>
 */
public class EnvConfig_TEST extends EnvConfig_Base {

    /**
     * IM lbs 地址。
     */
    @Override
    public String IM_LBS_HOST() {
        // A literal IPv4 address in a private range, so the LBS endpoint needs access to that
        // network.
        return "172.24.133.154";
    }

    /**
     * IM lbs 端口。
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
        return "http://im-friend.debug.internal.example/v0.1";
    }

    /**
     * 群组服务接口地址
     */
    @Override
    public String GROUP_URL() {
        return "http://im-group.debug.internal.example/v0.2";
    }

    /**
     * EntityGroup集群名称前缀
     */
    @Override
    public String ENTITY_GROUP_URL() {
        return "http://imcore.debug.internal.example/v0.2/api";
    }

    /**
     * PSP服务接口地址
     */
    @Override
    public String PSP_URL() {
        return "http://official-account.debug.internal.example/v1.8";
    }

    @Override
    public String AGENT_URL() {
        return "http://im-agent.debug.internal.example/v0.2/api";
    }

    @Override
    public String HISTORY_MSG_URL()
    {
        // This history base has no version segment, unlike the friend, group, agent and QR login
        // bases.
        return "http://im-roam-message.debug.internal.example";
    }

    /**
     * 扫码登录集群名称前缀
     */
    @Override
    public String QRCODE_LOGIN_URL() {
        return "http://im-transfer.debug.internal.example/v2.0";
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        // Returns a service name, not a URL.
        return "preproduction_content_tes_avatar";
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return "qa_content_im_group_file";
    }

    @Override
    public String APP_MENU_URL() {
        return "http://im-tools.debug.internal.example/v0.1";
    }

    @Override
    public String MEETING_URL() {
        return "http://im-conference.debug.internal.example";
    };
}
