package nd.sdp.android.im.sdk.group.sysMsg.member;

import rx.functions.Action1;

/** Logs a failure to keep the added members. */
final class SMPGroupMemberAdded$2 implements Action1<Throwable> {
    private final SMPGroupMemberAdded owner;

    SMPGroupMemberAdded$2(SMPGroupMemberAdded owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
