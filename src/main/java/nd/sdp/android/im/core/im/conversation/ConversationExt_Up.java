/*
 * Represents a conversation's pin extension, keyed "UP", whose only data is a pin time mapped to
 * the JSON field "time". A positive time marks the conversation as pinned. Equality combines the
 * inherited conversation-id check with that time. After an update, the manager's change list and a
 * UI refresh are fired only when the conversation is still found. The extension reports that it is
 * kept when its conversation is removed.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/**
 * 置顶属性
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_Up extends AbstractConversationExt implements IConversationExt_Up {

    /** 置顶时间 */
    @JsonProperty("time")
    @NonNull
    @Transient
    private long mUpTime;

    public ConversationExt_Up() {
        mKey = "UP";
    }

    @Override
    public long getUpTime() {
        return mUpTime;
    }

    @Override
    public void setUpTime(long upTime) {
        mUpTime = upTime;
    }

    @Override
    public boolean isValid() {
        // A zero default or any negative time counts as not pinned.
        return mUpTime > 0L;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ConversationExt_Up)) {
            return false;
        }
        return isSaveConversationIdTo(o) && mUpTime == ((ConversationExt_Up) o).mUpTime;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return false;
    }

    @Override
    protected void doAfterUpdate() {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .getConversation(mConversationId);
        // If the manager has no conversation for this id, no list change or UI refresh is sent.
        if (conversation != null) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
            MessageDispatcher.instance.dispatchRefreshUIMessage();
        }
    }

    @Override
    public String toString() {
        return "ConversationExt_Up:id=" + mConversationId + ",time=" + mUpTime;
    }
}
