/*
 * Runs for each member observer it is given, passing the gid and added members fixed at
 * construction, so each observer receives the same list.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import rx.functions.Action1;

/** Tells one member observer of the added members. */
final class SMPGroupMemberAdded$5 implements Action1<IGroupMemberChangedObserver> {
    private final SMPGroupMemberAdded owner;
    private final long gid;
    private final List<GroupMember> members;

    SMPGroupMemberAdded$5(SMPGroupMemberAdded owner, long gid, List<GroupMember> members) {
        this.owner = owner;
        this.gid = gid;
        this.members = members;
    }

    @Override
    public void call(IGroupMemberChangedObserver observer) {
        observer.onAddGroupMember(gid, members);
    }
}
