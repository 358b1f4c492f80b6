package nd.sdp.android.im.core.im.conversation;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;

/** Asks the IM server (ENTITY_GROUP_URL) for the conversation held with a person. */
public final class ConversationRequester {

    private ConversationRequester() {
    }

    /** The server's id of the one-to-one conversation with the URI (made at first ask), or null. */
    public static String requestP2PConversationId(String uri) {
        try {
            Map<?, ?> result = new ClientResource(IMSDKGlobalVariable.getEnvConfig().ENTITY_GROUP_URL()
                    + "/p2p/conversations").post(java.util.Collections.singletonMap("uri", uri), Map.class);
            Object id = result == null ? null : result.get("conv_id");
            return id == null ? null : String.valueOf(id);
        } catch (ResourceException e) {
            return null;
        }
    }

    /** Fetches the conversation with the URI from the server and keeps it. */
    public static void getConversationByEntityFromServer(String uri) {
        String convId = requestP2PConversationId(uri);
        if (convId != null) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager().onServerConversationId(uri, convId);
        }
    }
}
