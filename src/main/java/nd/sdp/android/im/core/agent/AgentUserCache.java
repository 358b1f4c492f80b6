package nd.sdp.android.im.core.agent;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** The agents known so far, by URI; fetch() asks the agent service (AGENT_URL) for one. */
public enum AgentUserCache {
    INSTANCE;

    private final Map<String, AgentUser> mAgents = new ConcurrentHashMap<String, AgentUser>();

    public AgentUser get(String uri) {
        return uri == null ? null : mAgents.get(uri);
    }

    /** The agent of the URI from the service (kept), or null when the URI is no agent's. */
    public AgentUser fetch(String uri) {
        try {
            AgentUser agent = new ClientResource(IMSDKGlobalVariable.getEnvConfig().AGENT_URL() + "/agents/" + uri)
                    .get(AgentUser.class);
            if (agent != null) {
                mAgents.put(uri, agent);
            }
            return agent;
        } catch (Exception e) {
            throw new IllegalStateException("agent fetch failed: " + uri, e);
        }
    }
}
