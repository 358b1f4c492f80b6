package nd.sdp.android.im.core.im.conversation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

/** The base of a conversation extra: its key and conversation; only @JsonProperty fields are stored. */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class AbstractConversationExt implements IConversationExt {

    protected String mKey;
    protected String mConversationId;

    @Override
    public String getKey() {
        return mKey;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    protected boolean isSaveConversationIdTo(Object o) {
        if (!(o instanceof AbstractConversationExt)) {
            return false;
        }
        String other = ((AbstractConversationExt) o).mConversationId;
        return mConversationId == null ? other == null : mConversationId.equals(other);
    }

    /** Whether the extra goes when its conversation is removed. */
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    /** Runs after the extra was saved or deleted. */
    protected void doAfterUpdate() {
    }

    @Override
    public int hashCode() {
        return (mKey + mConversationId).hashCode();
    }
}
