package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A friend request: to whom or from whom, its note, the friend group, and its state (-1 waiting, 0 accepted, 1 refused). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendRequest {
    @JsonProperty("uri")
    public String uri;
    @JsonProperty("note")
    public String note;
    @JsonProperty("friend_group_id")
    public long friendGroupId;
    @JsonProperty("state")
    public int state;
    @JsonProperty("time")
    public long time;
}
