/*
 * Filter in the added-members pipeline: only a non-null, non-empty list passes, so an empty
 * addition goes no further.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import rx.functions.Func1;

/** Lets only a non-empty list of added members on. */
final class SMPGroupMemberAdded$3 implements Func1<List<GroupMember>, Boolean> {
    private final SMPGroupMemberAdded owner;

    SMPGroupMemberAdded$3(SMPGroupMemberAdded owner) {
        this.owner = owner;
    }

    @Override
    public Boolean call(List<GroupMember> members) {
        return members != null && !members.isEmpty();
    }
}
