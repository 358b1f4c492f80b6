/*
 * The central event hub. SDK code calls the dispatch methods, which push values into Rx subjects,
 * and screens subscribe to the read-only observables. The message streams are publish subjects, so
 * a subscriber gets only the events sent after it subscribes. The connection status instead
 * replays its latest value, starting at DISCONNECT.
 */
package nd.sdp.android.im.core.im;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/** The SDK's events for the screens: messages received, changed or recalled, the list, the connection. */
public enum MessageDispatcher {
    instance;

    private final PublishSubject<ISDPMessage> mReceived = PublishSubject.create();
    private final PublishSubject<ISDPMessage> mRecalled = PublishSubject.create();
    private final PublishSubject<ISDPMessage> mDeleted = PublishSubject.create();
    private final PublishSubject<ISDPMessage> mChanged = PublishSubject.create();
    /**
     * This stream carries no data; each value is only a signal to refresh.
     */
    private final PublishSubject<Object> mRefreshUI = PublishSubject.create();
    /**
     * A BehaviorSubject hands each new subscriber the current status at once, so a screen opened
     * late still learns whether the connection is up.
     */
    private final BehaviorSubject<IMConnectionStatus> mConnection = BehaviorSubject.create(IMConnectionStatus.DISCONNECT);

    public Observable<ISDPMessage> getMsgReceived() {
        // asObservable hides the subject, so subscribers cannot push events into it themselves.
        return mReceived.asObservable();
    }

    /** Messages deleted from the device. */
    public Observable<ISDPMessage> getMsgDeleted() {
        return mDeleted.asObservable();
    }

    public Observable<ISDPMessage> getMsgRecalled() {
        return mRecalled.asObservable();
    }

    /** A message's status or content changed (sent, failed, read, burnt). */
    public Observable<ISDPMessage> getMsgChanged() {
        return mChanged.asObservable();
    }

    /** The conversation list or a conversation's extras changed. */
    public Observable<Object> getRefreshUI() {
        return mRefreshUI.asObservable();
    }

    public Observable<IMConnectionStatus> getConnectionStatus() {
        return mConnection.asObservable();
    }

    public void dispatchReceived(ISDPMessage message) {
        mReceived.onNext(message);
    }

    public void dispatchDeleted(ISDPMessage message) {
        mDeleted.onNext(message);
    }

    public void dispatchRecalled(ISDPMessage message) {
        mRecalled.onNext(message);
    }

    public void dispatchChanged(ISDPMessage message) {
        mChanged.onNext(message);
    }

    /**
     * Emits Boolean.TRUE as a bare tick; subscribers react to the event, not to the value.
     */
    public void dispatchRefreshUIMessage() {
        mRefreshUI.onNext(Boolean.TRUE);
    }

    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        mConnection.onNext(status);
    }
}
