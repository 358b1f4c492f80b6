/*
 * Maps a friend record from the friend service's JSON onto fields by key name, ignoring keys it
 * does not know. The uri doubles as the user id, and the conversation id has two getters.
 */
package nd.sdp.android.im.sdk.friend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A friend of the user: the person's URI (uid), names and the friend group it sits in. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Friend {
    @JsonProperty("uri")
    private String uri;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("remark_name")
    private String remarkName;
    @JsonProperty("conv_id")
    private String convId;
    /**
     * Stays 0 when the JSON has no friend_group_id.
     */
    @JsonProperty("friend_group_id")
    private long friendGroupId;
    /**
     * Filled from the JSON key sequencer; the setter lets callers replace it locally.
     */
    @JsonProperty("sequencer")
    private String nameSimpleSequencer;

    public String getUri() {
        return uri;
    }

    /**
     * getUid, getUserId and getUri all return the same uri field.
     */
    public String getUid() {
        return uri;
    }

    public String getUserId() {
        return uri;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    /** The remark name when the user gave one, else the nickname. */
    public String getName() {
        // An empty remark counts as none: a remark of "" with the nickname "nick" gives "nick",
        // and so does a null remark.
        return remarkName != null && !remarkName.isEmpty() ? remarkName : nickName;
    }

    public String getConvId() {
        return convId;
    }

    public String getConversationId() {
        return convId;
    }

    public long getFriendGroupId() {
        return friendGroupId;
    }

    public String getNameSimpleSequencer() {
        return nameSimpleSequencer;
    }

    public void setNameSimpleSequencer(String sequencer) {
        this.nameSimpleSequencer = sequencer;
    }
}
