/*
 * Gets content-service sessions for conversations, conferences and public accounts by POSTing an
 * empty body to the matching IM service URL, and caches each answer under a key made from the kind
 * and the id. A caller passes refresh to force a new fetch, and a failed fetch drops the cached
 * entry.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * The content-service sessions of conversations, conferences and public accounts, asked of the IM
 * server once and kept; refresh (or clear) asks again, e.g. after the content service refused one.
 */
public enum SessionProvider {
    instance;

    /**
     * Keys look like conv:id:type, cnf:id or psp:id. The prefix keeps a conference and a
     * conversation that share an id apart.
     */
    private final Map<String, TransmitSession> mSessions = new ConcurrentHashMap<String, TransmitSession>();

    public TransmitSession getSessionByConversationId(String conversationId, boolean refresh, ContentType type) {
        // The content type is part of the key but not of the URL, so each type of one conversation
        // caches its own session, fetched from the same address.
        return get("conv:" + conversationId + ":" + type,
                IMSDKGlobalVariable.getEnvConfig().ENTITY_GROUP_URL() + "/conversations/" + conversationId + "/sessions",
                refresh);
    }

    public TransmitSession getSessionForCNF(String conferenceId, boolean refresh) {
        return get("cnf:" + conferenceId, IMSDKGlobalVariable.getEnvConfig().MEETING_URL() + "/v0.1/conferences/"
                + conferenceId + "/sessions", refresh);
    }

    public TransmitSession getSessionForPsp(String pspId, boolean refresh) {
        return get("psp:" + pspId, IMSDKGlobalVariable.getEnvConfig().PSP_URL() + "/official_accounts/" + pspId
                + "/sessions", refresh);
    }

    private TransmitSession get(String key, String url, boolean refresh) {
        // With refresh set, the cached entry is skipped and a new one is fetched; the old entry is
        // overwritten on success and removed on a ResourceException.
        TransmitSession session = refresh ? null : mSessions.get(key);
        if (session != null) {
            return session;
        }
        try {
            Map<?, ?> result = new ClientResource(url).post(java.util.Collections.emptyMap(), Map.class);
            // An answer without a session gives null and leaves any cached entry as it was.
            if (result == null || result.get("session") == null) {
                return null;
            }
            // String.valueOf turns a missing path or service_name into the text "null", not a null
            // reference.
            session = new TransmitSession(String.valueOf(result.get("session")), String.valueOf(result.get("path")),
                    String.valueOf(result.get("service_name")));
            mSessions.put(key, session);
            return session;
        } catch (ResourceException e) {
            // Dropping the key makes the next call fetch again, even without refresh.
            mSessions.remove(key);
            return null;
        }
    }
}
