/*
 * Source of the added-members pipeline: on subscription it saves or updates the given members in
 * the IM database, then emits that same list once and completes.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import java.util.List;

import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.sdk.group.GroupMember;
import rx.Observable;
import rx.Subscriber;

/** Keeps the added members locally and hands them on. */
final class SMPGroupMemberAdded$4 implements Observable.OnSubscribe<List<GroupMember>> {
    private final SMPGroupMemberAdded owner;
    private final List<GroupMember> members;

    SMPGroupMemberAdded$4(SMPGroupMemberAdded owner, List<GroupMember> members) {
        this.owner = owner;
        this.members = members;
    }

    @Override
    public void call(Subscriber<? super List<GroupMember>> subscriber) {
        // Any exception from the save goes to onError instead of an emission, so nothing further
        // on sees members that were not stored.
        try {
            ImDb.get().saveOrUpdateAll(members);
            subscriber.onNext(members);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
