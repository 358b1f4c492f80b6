/*
 * Keeps one process-wide list of account observers and passes each account change to all of them
 * through notifyChanged. The copy-on-write list lets observers be added or removed while a
 * notification is running.
 */
package nd.sdp.android.im.contact.psp.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** The observers of accounts' changes. */
public final class PspObserverManager {
    private static final PspObserverManager INSTANCE = new PspObserverManager();
    private final List<OfficialAccountObserver> mObservers = new CopyOnWriteArrayList<OfficialAccountObserver>();

    private PspObserverManager() {
    }

    public static PspObserverManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(OfficialAccountObserver observer) {
        // The contains check stops one observer from being registered twice, which would make it
        // hear each change twice.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(OfficialAccountObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyChanged(OfficialAccountDetail detail) {
        // The loop walks a snapshot of the list, so an observer removed while the loop runs may
        // still get this change.
        for (OfficialAccountObserver o : mObservers) {
            o.onOfficialAccountChanged(detail);
        }
    }
}
