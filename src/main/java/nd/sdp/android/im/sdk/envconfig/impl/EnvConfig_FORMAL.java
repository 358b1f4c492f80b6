/*
 * Defines the production endpoints as constants overriding EnvConfig_Base: a DNS host and port for
 * IM LBS, and base URLs for the friend, group, entity group, public account, agent, history
 * message, QR login, app menu and meeting services. It also gives the two avatar service names.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * 生产环境
 * <p>继承基类{@link EnvConfig_Base}</p>
 */
public class EnvConfig_FORMAL extends EnvConfig_Base {
    @Override
    public String IM_LBS_HOST() {
        // The LBS host here is a hostname resolved through DNS, not a literal address.
        return "lbsim.example";
    }

    @Override
    public int IM_LBS_PORT() {
        return 22200;
    }

    @Override
    public String FRIEND_URL() {
        return "http://im-friend.web.example/v0.1";
    }

    @Override
    public String GROUP_URL() {
        return "http://im-group.web.example/v0.2";
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return "http://imcore.web.example/v0.2/api";
    }

    @Override
    public String PSP_URL() {
        return "http://official-account.edu.web.example/v1.8";
    }

    @Override
    public String AGENT_URL() {
        return "http://im-agent.web.example/v0.2/api";

    }
    @Override
    public String HISTORY_MSG_URL() {
        // This history base ends with a slash, so appending a path that starts with one yields a
        // double slash.
        return "http://im-his-message.social.web.example/";
    }

    @Override
    public String QRCODE_LOGIN_URL(){
        return "http://im-transfer.social.web.example/v2.0";
    };


    @Override
    public String AGENT_AVATAR_SERVICE() {
        return "product_content_im_agent_avata";
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return "im_group_file";
    }

    @Override
    public String APP_MENU_URL() {
        return "http://im-tools.social.web.example/v0.1";
    }

    @Override
    public String MEETING_URL() {
        return "http://im-conference.social.web.example";
    }
}
