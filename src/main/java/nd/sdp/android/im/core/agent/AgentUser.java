/*
 * An agent record read from JSON, where unknown fields are ignored.
 */
package nd.sdp.android.im.core.agent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** An agent: an app, group, friend or public-account robot the user talks with. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentUser {
    @JsonProperty("uri")
    private String uri;
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private int type;

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    /**
     * An unknown type code, or one below APP_AGENT's value, falls back to APP_AGENT, so the result
     * is never null.
     */
    public MessageEntity getEntity() {
        MessageEntity e = MessageEntity.getByValue(type);
        return e == null || e.getValue() < MessageEntity.APP_AGENT.getValue() ? MessageEntity.APP_AGENT : e;
    }
}
