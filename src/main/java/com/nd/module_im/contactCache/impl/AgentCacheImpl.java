/*
 * Supplies agent names to the shared name cache. load asks the agent user cache first and fetches
 * the agent only when it has none, and nameOf reads the agent's name.
 */
package com.nd.module_im.contactCache.impl;

import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserCache;

/** Agent names, from the agent service. */
public class AgentCacheImpl extends SimpleCacheImpl<AgentUser> {
    @Override
    protected AgentUser load(String key) {
        AgentUser agent = AgentUserCache.INSTANCE.get(key);
        return agent != null ? agent : AgentUserCache.INSTANCE.fetch(key);
    }

    @Override
    protected CharSequence nameOf(AgentUser agent) {
        return agent.getName();
    }
}
