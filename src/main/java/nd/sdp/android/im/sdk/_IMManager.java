package nd.sdp.android.im.sdk;

import android.content.Context;

import com.nd.sdp.core.CoreService;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imCore.CoreOperator;
import nd.sdp.android.im.core.im.imCore.IMCoreNotification;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_Base;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** The IM SDK: started with the app, signed in with the user; conversations, groups and friends. */
public enum _IMManager {
    instance;

    private final MyGroups mMyGroups = new MyGroups();

    /** Sets the SDK up for the app and its environment (once, at the app's start). */
    public void init(Context context, ProtocolConstant.ENV_TYPE env) {
        IMSDKGlobalVariable.setContext(context);
        IMSDKGlobalVariable.setEnvConfig(EnvConfig_Base.of(env));
        AppMenuService.setAppMenuUrl(IMSDKGlobalVariable.getEnvConfig().APP_MENU_URL());
        nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils.setBaseUrl(IMSDKGlobalVariable.getEnvConfig().QRCODE_LOGIN_URL());
        TransportLayerFactory.getInstance().setAppContext(context);
        TransportLayerFactory.getInstance().setOperateNotification(new IMCoreNotification());
    }

    /**
     * Signs the user in: loads the user's conversations and connects to the IM server with the
     * sign-in's MAC token (its login time on the elapsed clock, the server's time then in ms).
     */
    public void login(long uid, String accessToken, String macKey, long loginElapsed, long serverTimeMs) {
        IMSDKGlobalVariable.setCurrentUid(uid);
        IMSGlobalVariable.getInstance().setServerTime(serverTimeMs / 1000);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().load();
        EnvConfig_Base env = IMSDKGlobalVariable.getEnvConfig();
        CoreOperator.INSTANCE.startIM(uid, accessToken, macKey, loginElapsed, serverTimeMs, env.IM_LBS_HOST(), env.IM_LBS_PORT());
        // the core's keep-alive: reconnects after the network comes back and when the system stopped it
        CoreService.startService(IMSDKGlobalVariable.getContext());
    }

    /** The signed-in user's uid, 0 when none. */
    public long getCurrentUid() {
        return IMSDKGlobalVariable.getCurrentUid();
    }

    public void logout() {
        CoreOperator.INSTANCE.stopIM();
        IMSDKInstanceHolder.INSTANCE.getConversationManager().clear();
        mMyGroups.clear();
        IMSDKGlobalVariable.setCurrentUid(0);
    }

    public IConversation getConversation(String conversationId) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
    }

    /**
     * The conversation with the person (or public account, agent) of the URI: the device's one,
     * else one the server names (asked on the caller's thread). Null when it can't be had.
     */
    public IConversation openP2PConversation(String uri) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(null, uri,
                nd.sdp.android.im.sdk.im.enumConst.EntityGroupType.P2P);
    }

    /** The conversation of the id with the URI, made on the device when new. */
    public IConversation openConversation(String conversationId, String uri,
                                          nd.sdp.android.im.sdk.im.enumConst.EntityGroupType type) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(conversationId, uri, type);
    }

    /** A new message with the content of the stored one (for forwarding it); null when unknown. */
    public nd.sdp.android.im.sdk.im.message.ISDPMessage copyForForward(String localMsgId) {
        nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl source =
                nd.sdp.android.im.core.orm.messageDb.MessageSearchDb.getByLocalId(localMsgId);
        return source == null ? null
                : nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils.decode(source.getRawMessage());
    }

    public List<IConversation> getAllConversations() {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllConversations();
    }

    public MyGroups getMyGroups() {
        return mMyGroups;
    }

    public MyFriends getMyFriends() {
        return MyFriendsImpl.getInstance();
    }

    public CoreOperator getCoreOperator() {
        return CoreOperator.INSTANCE;
    }

    /** The server's time in seconds. */
    public long getServerTime() {
        return IMSGlobalVariable.getInstance().computeServertime();
    }
}
