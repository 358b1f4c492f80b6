/*
 * Success step of the added-members pipeline: once the members are stored, it hands the gid and
 * the list to the owner's notifyMemberChanged.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import rx.functions.Action1;

/** Tells the member observers of the added members. */
final class SMPGroupMemberAdded$1 implements Action1<List<GroupMember>> {
    private final SMPGroupMemberAdded owner;
    private final long gid;

    SMPGroupMemberAdded$1(SMPGroupMemberAdded owner, long gid) {
        this.owner = owner;
        this.gid = gid;
    }

    @Override
    public void call(List<GroupMember> members) {
        owner.notifyMemberChanged(gid, members);
    }
}
