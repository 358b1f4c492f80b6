/*
 * Defines this environment's endpoints as constants overriding EnvConfig_Base: a DNS host and port
 * for IM LBS, and base URLs for the friend, group, entity group, public account, agent, history
 * message, QR login, app menu and meeting services. It also gives the agent and group avatar
 * service names.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * LBS-BETA环境配置
 * <p>继承基类{@link EnvConfig_Base}</p>
 */
public class EnvConfig_FORMAL_B extends EnvConfig_Base {
    /**
     * IM lbs 地址
     */
    @Override
    public String IM_LBS_HOST() {
        // A hostname rather than an address, so it is resolved through DNS.
        return "lbsimb.example";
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
        return "http://im-friend_b.web.example/v0.1";
    }

    /**
     * 群组服务接口地址
     */
    @Override
    public String GROUP_URL() {
        return "http://im-group_b.web.example/v0.2";
    }

    /**
     * EntityGroup集群名称前缀
     */
    @Override
    public String ENTITY_GROUP_URL() {
        return "http://imcore_b.web.example/v0.2/api";
    }

    /**
     * PSP服务接口地址
     */
    @Override
    public String PSP_URL() {
        return "http://official-account_b.web.example/v1.8";
    }

    @Override
    public String AGENT_URL() {
        return "http://im-agent_b.web.example/v0.2/api";
    }

    @Override
    public String HISTORY_MSG_URL() {
        // The history base has no version segment, while the friend, group and agent bases carry
        // one.
        return "http://im-roam-message.qa.web.example";
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return "http://im-transfer_b.edu.web.example/v2.0";
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        // Avatar methods return service names, not URLs.
        return "product_content_im_agent_avata";
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return "im_group_file";
    }

    @Override
    public String APP_MENU_URL() {
        return "http://im-tools.qa.web.example/v0.1";
    }

    @Override
    public String MEETING_URL() {
        return "http://im-conference.qa.web.example";
    };
}
