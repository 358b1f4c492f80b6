/*
 * Holds two observer lists in a single instance: one for follow changes and one for the loading
 * state. Follow changes are posted to the main thread, while loading states reach observers on the
 * calling thread. Copy-on-write lists let observers be added or removed during a notification
 * without disturbing the loop.
 */
package nd.sdp.android.im.contact.psp.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** The observers of follows and of the loading of the followed accounts. */
public final class OAObserverManager {
    private static final OAObserverManager INSTANCE = new OAObserverManager();
    private final List<IOAStatusObserver> mStatus = new CopyOnWriteArrayList<IOAStatusObserver>();
    private final List<IOALoadingStatusObserver> mLoading = new CopyOnWriteArrayList<IOALoadingStatusObserver>();

    private OAObserverManager() {
    }

    public static OAObserverManager getInstance() {
        return INSTANCE;
    }

    public void addOAStatusObserver(IOAStatusObserver o) {
        // Duplicates are found by equals, so an observer added twice is still told only once.
        if (!mStatus.contains(o)) {
            mStatus.add(o);
        }
    }

    public void removeOAStatusObserver(IOAStatusObserver o) {
        mStatus.remove(o);
    }

    public void addOALoadingStatusObserver(IOALoadingStatusObserver o) {
        if (!mLoading.contains(o)) {
            mLoading.add(o);
        }
    }

    public void removeOALoadingStatusObserver(IOALoadingStatusObserver o) {
        mLoading.remove(o);
    }

    /** The observers (screens) hear on the main thread, whichever thread the follow ran on. */
    public void notifySubscribed(final OfficialAccountDetail detail, final boolean subscribed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, not when it is posted, so an observer
                // removed in between is not told.
                for (IOAStatusObserver o : mStatus) {
                    if (subscribed) {
                        o.onOfficialAccountSubed(detail);
                    } else {
                        o.onOfficialAccountUnsubed(detail);
                    }
                }
            }
        });
    }

    public void notifyLoading(int status) {
        // Runs on the caller's thread, such as the psp-sync load thread, so observers that touch
        // views must move to the main thread themselves.
        for (IOALoadingStatusObserver o : mLoading) {
            o.onLoadingStatusChange(status);
        }
    }
}
