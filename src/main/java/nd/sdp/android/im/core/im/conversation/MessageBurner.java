/*
 * Runs the burn-after-read countdown for each message of one conversation, keyed by the message's
 * local id. startTiming creates a BehaviorSubject holding the seconds left and an RxJava interval
 * that pushes new values into it once a second. When the count reaches 0, burn stops the timer and
 * deletes the message from the local store. It then asks the core to burn the message on the
 * server and notifies the dispatcher and the conversation. The two maps are kept in step:
 * startTiming fills both for an id, and stopTiming empties both.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.CoreOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageSearchDb;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * The burn-after-read timers of a conversation: a message being read counts down BURN_SECONDS;
 * at 0 it is deleted here and the server is told to burn it.
 */
public class MessageBurner implements IMessageBurner {

    /**
     * Sets both the starting value of a countdown and the number of interval ticks taken.
     */
    public static final int BURN_SECONDS = 10;

    private final ConversationImpl mConversation;
    /**
     * Seconds left per local message id. A BehaviorSubject keeps its latest value, so
     * getRemainTime and late subscribers see the current count at once.
     */
    private final Map<String, BehaviorSubject<Integer>> mRemain = new ConcurrentHashMap<String, BehaviorSubject<Integer>>();
    /**
     * Running interval subscription per local message id. Having an entry here is what isBurning
     * reports.
     */
    private final Map<String, Subscription> mTimers = new ConcurrentHashMap<String, Subscription>();

    public MessageBurner(ConversationImpl conversation) {
        mConversation = conversation;
    }

    @Override
    public synchronized void startTiming(final String localMsgId) {
        // A second start for a message already counting down is ignored, so its countdown is not
        // restarted.
        if (mTimers.containsKey(localMsgId)) {
            return;
        }
        // Seeded with BURN_SECONDS, so a value is there before the first tick, which comes one
        // second later.
        final BehaviorSubject<Integer> remain = BehaviorSubject.create(BURN_SECONDS);
        mRemain.put(localMsgId, remain);
        // Observable.interval without a scheduler ticks on RxJava's computation scheduler. The
        // callbacks below therefore run off the caller's thread.
        mTimers.put(localMsgId, Observable.interval(1, TimeUnit.SECONDS).take(BURN_SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        // Ticks run 0 to 9, because take(BURN_SECONDS) stops after 10. They map to
                        // 9 down to 0: tick 0 gives 10 - 0 - 1 = 9, and tick 9 gives 0 at the
                        // tenth second.
                        return (int) (BURN_SECONDS - tick - 1);
                    }
                }).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer left) {
                        remain.onNext(left);
                        // Only the last tick, value 0, triggers the burn.
                        if (left <= 0) {
                            burn(localMsgId);
                        }
                    }
                }));
    }

    private void burn(String localMsgId) {
        // Stopping first removes both map entries and completes the subject. Observers see the
        // end, and isBurning turns false before the message is deleted.
        stopTiming(localMsgId);
        SDPMessageImpl message = MessageSearchDb.getByLocalId(localMsgId);
        // If the message is no longer in the local store, nothing is sent to the core and no one
        // is notified.
        if (message != null) {
            MessageSearchDb.deleteMessage(localMsgId);
            CoreOperator.INSTANCE.burn(message);
            MessageDispatcher.instance.dispatchChanged(message);
            mConversation.dispatchRefresh();
        }
    }

    @Override
    public synchronized void stopTiming(String localMsgId) {
        Subscription timer = mTimers.remove(localMsgId);
        if (timer != null) {
            timer.unsubscribe();
        }
        BehaviorSubject<Integer> remain = mRemain.remove(localMsgId);
        if (remain != null) {
            // Completion is sent whether the countdown ended by burning or by an early stopTiming.
            remain.onCompleted();
        }
    }

    @Override
    public boolean isBurning(String localMsgId) {
        return mTimers.containsKey(localMsgId);
    }

    @Override
    public int getRemainTime(String localMsgId) {
        BehaviorSubject<Integer> remain = mRemain.get(localMsgId);
        // Returns -1 for a message that is not counting down.
        return remain == null || remain.getValue() == null ? -1 : remain.getValue();
    }

    @Override
    public Observable<Integer> getRemainTimeObservable(String localMsgId) {
        BehaviorSubject<Integer> remain = mRemain.get(localMsgId);
        // Returns null for a message that is not counting down, so callers must check before
        // subscribing.
        return remain == null ? null : remain.asObservable();
    }
}
