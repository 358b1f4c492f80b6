/*
 * Holds one @-mention read from JSON, msg_id and sender. Two instances are equal when their
 * message ids match, whatever the sender, so a set keeps one entry per message.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A message that @-mentioned the user, and who sent it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AtMeInfo {
    @JsonProperty("msg_id")
    private long messageId;
    @JsonProperty("sender")
    private String senderUid;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AtMeInfo && ((AtMeInfo) o).messageId == messageId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, consistent with equals.
        return (int) (messageId ^ (messageId >>> 32));
    }

    @Override
    public String toString() {
        // Prints like [42,u1]; a missing sender shows as null.
        return "[" + messageId + "," + senderUid + "]";
    }
}
