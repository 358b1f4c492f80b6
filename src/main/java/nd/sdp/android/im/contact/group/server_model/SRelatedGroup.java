/*
 * Maps a related-group record from JSON and keeps status and flag as raw ints, turning them into
 * enum values only when they are read.
 */
package nd.sdp.android.im.contact.group.server_model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

/** An invitation or join request concerning the user, as the group service gives it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SRelatedGroup {
    @JsonProperty("group")
    private Group group;
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("status")
    private int status;
    @JsonProperty("flag")
    private int flag;

    public Group getGroup() {
        return group;
    }

    public String getOperator() {
        return operator;
    }

    public RelatedGroupStatus getRelatedGroupStatus() {
        // Converted again on each call through getByValue; what an unmatched number gives depends
        // on that enum.
        return RelatedGroupStatus.getByValue(status);
    }

    public RelatedGroupFlag getRelatedGroupFlag() {
        // The same conversion as the status, through RelatedGroupFlag.
        return RelatedGroupFlag.getByValue(flag);
    }
}
