/*
 * Defines the development endpoints as constants overriding EnvConfig_Base: the IM LBS host and
 * port, and base URLs for the friend, group, entity group, public account, agent, history message,
 * QR login, app menu and meeting services. It also gives the names of the agent and group avatar
 * services.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * DEV环境配置
 * <p>继承基类{@link EnvConfig_Base}</p>
 */
public class EnvConfig_DEV extends EnvConfig_Base {

    /**
     * IM lbs 地址。
     */
    @Override
    public String IM_LBS_HOST() {
        // A literal IPv4 address in a private range, so the LBS endpoint is only reachable from
        // inside that network.
        return "172.24.133.15";
    }

    /**
     * IM lbs 端口。
     */
    @Override
    public int IM_LBS_PORT() {
        return 12200;
    }

    /**
     * 联系人服务接口地址
     */
    @Override
    public String FRIEND_URL() {
        return "http://im-friend.dev.internal.example/v0.1";
    }

    /**
     * 群组服务接口地址
     */
    @Override
    public String GROUP_URL() {
        return "http://im-group.dev.internal.example/v0.2";
    }

    /**
     * EntityGroup集群名称前缀
     */
    @Override
    public String ENTITY_GROUP_URL() {
        return "http://imcore.dev.internal.example/v0.2/api";
    }

    /**
     * PSP服务接口地址
     */
    @Override
    public String PSP_URL() {
        return "http://official-account.dev.internal.example/v1.8";
    }

    @Override
    public String AGENT_URL() {
        return "http://im-agent.dev.internal.example/v0.2/api";
    }

    @Override
    public String HISTORY_MSG_URL()
    {
        // This history base carries no version segment, unlike the friend and group URLs.
        return "http://im-roam-message.dev.internal.example";
    }

    /**
     * 扫码登录集群名称前缀
     */
    @Override
    public String QRCODE_LOGIN_URL() {
        return "http://im-transfer.dev.internal.example/v2.0";
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        // Returns a service name rather than a URL.
        return "preproduction_content_dev_avatar";
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return "dev_content_im_group_file";
    }

    @Override
    public String APP_MENU_URL() {
        return "http://im-tools.dev.internal.example/v0.1";
    }

    @Override
    public String MEETING_URL() {
        return "http://im-conference.dev.internal.example";
    }
}
