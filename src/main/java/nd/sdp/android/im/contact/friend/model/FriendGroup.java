/*
 * Maps a friend-group record from JSON, taking only id and name and ignoring other properties. It
 * renames the group through the IM manager's friend list and changes the local name only after
 * that call returns.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk._IMManager;

/** A group the user sorts friends into. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendGroup {
    @JsonProperty("id")
    public long friendGroupId;
    @JsonProperty("name")
    public String friendGroupName;

    public long getFriendGroupId() {
        return friendGroupId;
    }

    public String getFriendGroupName() {
        return friendGroupName;
    }

    /** Renames the group on the friend service; false when the name is empty or unchanged. */
    public boolean updateFriendGroupName(String name) throws Exception {
        // A blank or same-name input returns early with no service call; the comparison is exact,
        // so "Work " counts as a new name next to "Work".
        if (name == null || name.trim().isEmpty() || name.equals(friendGroupName)) {
            return false;
        }
        _IMManager.instance.getMyFriends().renameFriendGroup(friendGroupId, name);
        // If renameFriendGroup throws, the exception passes out before this line and the old name
        // stays.
        friendGroupName = name;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FriendGroup && ((FriendGroup) o).friendGroupId == friendGroupId;
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of the id, which agrees with equals because both use only the id.
        return (int) friendGroupId;
    }
}
