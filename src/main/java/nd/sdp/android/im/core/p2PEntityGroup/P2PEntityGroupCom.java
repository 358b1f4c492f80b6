package nd.sdp.android.im.core.p2PEntityGroup;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** Asks the IM server for the entity group of a conversation. */
public final class P2PEntityGroupCom {

    private P2PEntityGroupCom() {
    }

    /** The conversation's entity group, or null when the server has none. */
    public static P2PEntityGroup getP2PEntityGroupByConversation(String conversationId) {
        try {
            Map<?, ?> result = new ClientResource(IMSDKGlobalVariable.getEnvConfig().ENTITY_GROUP_URL()
                    + "/conversations/" + conversationId + "/entity_group").get(Map.class);
            Object gid = result == null ? null : result.get("gid");
            return gid == null ? null : new P2PEntityGroup(Long.parseLong(String.valueOf(gid)));
        } catch (ResourceException e) {
            return null;
        }
    }
}
