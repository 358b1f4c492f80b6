/*
 * Wraps one page of group members and turns a null list into an empty one, so toList never returns
 * null.
 */
package nd.sdp.android.im.contact.group;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/** A page of a group's members. */
public class GroupMemberList {
    private final List<GroupMember> members;

    public GroupMemberList(List<GroupMember> members) {
        this.members = members == null ? new ArrayList<GroupMember>() : members;
    }

    public List<GroupMember> toList() {
        return members;
    }
}
