/*
 * Error step for notifying member observers: it prints the stack trace and stops there, so the
 * failure is neither rethrown nor retried.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import rx.functions.Action1;

/** Logs an observer's failure. */
final class SMPGroupMemberAdded$6 implements Action1<Throwable> {
    private final SMPGroupMemberAdded owner;

    SMPGroupMemberAdded$6(SMPGroupMemberAdded owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
