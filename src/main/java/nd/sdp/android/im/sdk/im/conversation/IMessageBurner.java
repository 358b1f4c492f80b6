package nd.sdp.android.im.sdk.im.conversation;

import rx.Observable;

/** Counts down the burn-after-read messages being read; at 0 the message is burnt. */
public interface IMessageBurner {
    void startTiming(String localMsgId);

    void stopTiming(String localMsgId);

    boolean isBurning(String localMsgId);

    /** Seconds left, or -1 when the message is not counting down. */
    int getRemainTime(String localMsgId);

    /** The seconds left, each second; null when the message is not counting down. */
    Observable<Integer> getRemainTimeObservable(String localMsgId);
}
