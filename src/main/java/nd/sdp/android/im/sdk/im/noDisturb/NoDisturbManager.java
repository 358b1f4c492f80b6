/*
 * Reads and writes a conversation's no-disturb flag through its IConversationExt_NoDisturb extra.
 * The single enum instance holds the observer list and a Handler on the main looper. setNoDisturb
 * looks up the conversation, sets the flag on its extra, saves the extra, and only then posts the
 * change to observers.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;

/** Turns "no disturb" (no notification for new messages) on and off per conversation. */
public enum NoDisturbManager {
    INSTANCE;

    /**
     * Copy-on-write, so the posted loop can iterate while observers are added or removed;
     * addIfAbsent keeps each observer only once.
     */
    private final CopyOnWriteArrayList<INoDisturbObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addNoDisturbObserver(INoDisturbObserver observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    public void removeNoDisturbObserver(INoDisturbObserver observer) {
        observers.remove(observer);
    }

    public boolean isNoDisturb(String conversationId) {
        // A null id, an unknown conversation or a missing extra all read as false.
        IConversation c = conversationId == null ? null : _IMManager.instance.getConversation(conversationId);
        IConversationExt_NoDisturb ext = c == null ? null : c.getExtraInfo(IConversationExt_NoDisturb.class);
        return ext != null && ext.isNoDisturb();
    }

    /** Stores the setting with the conversation; false when there is no such conversation. */
    public boolean setNoDisturb(final String conversationId, final boolean noDisturb) {
        IConversation c = conversationId == null ? null : _IMManager.instance.getConversation(conversationId);
        if (c == null) {
            return false;
        }
        IConversationExt_NoDisturb ext = c.getExtraInfo(IConversationExt_NoDisturb.class);
        if (ext == null) {
            return false;
        }
        ext.setNoDisturb(noDisturb);
        // If the save fails, the method returns false and posts nothing, though the extra object
        // already holds the new value.
        if (!c.saveOrUpdateExtraInfo(ext)) {
            return false;
        }
        // Observers run later on the main thread, so the caller gets true before any observer
        // hears of the change.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (INoDisturbObserver o : observers) {
                    o.onNoDisturbStatusChanged(conversationId, noDisturb);
                }
            }
        });
        return true;
    }
}
