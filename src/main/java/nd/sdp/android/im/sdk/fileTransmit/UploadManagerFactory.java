/*
 * Keeps one upload manager per conversation id, created on first request and kept from then on. A
 * sender reports progress, success or failure to a manager; the manager records the latest
 * progress per file path and posts each event to the main looper, where every registered listener
 * hears it. The listener lists and progress maps are concurrent, so reports may come from any
 * thread.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.content.model.Dentry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The upload manager of each conversation; the file message sender reports to it, the listeners hear it on the main thread. */
public enum UploadManagerFactory {
    INSTANCE;

    private final Map<String, Manager> mManagers = new ConcurrentHashMap<String, Manager>();

    /**
     * Synchronized so that two threads asking at once for a new conversation get the same manager
     * rather than two.
     */
    public synchronized Manager getUploadManager(String conversationId) {
        Manager manager = mManagers.get(conversationId);
        if (manager == null) {
            manager = new Manager();
            mManagers.put(conversationId, manager);
        }
        return manager;
    }

    /** The uploads of one conversation. */
    public static final class Manager implements IUploadManager {
        /**
         * The posted loops iterate over a snapshot, so listeners can be added or removed meanwhile
         * without a ConcurrentModificationException.
         */
        private final List<IUploadListener> mListeners = new CopyOnWriteArrayList<IUploadListener>();
        private final Map<String, UploadInfo> mProgress = new ConcurrentHashMap<String, UploadInfo>();
        /**
         * Bound to the main looper, so listener calls happen on the UI thread whichever thread
         * reported the event.
         */
        private final Handler mMain = new Handler(Looper.getMainLooper());

        @Override
        public void addUploadListener(IUploadListener listener) {
            // Adding the same listener twice has no effect, so a listener never hears one event
            // twice.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @Override
        public void removeUploadListener(IUploadListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public UploadInfo getUploadInfo(String path) {
            // ConcurrentHashMap rejects null keys, so a null path is answered with null before the
            // lookup.
            return path == null ? null : mProgress.get(path);
        }

        public void onProgress(final String path, final long now, final long size) {
            // The path must not be null. The value is stored before posting, so getUploadInfo
            // already shows the new numbers when listeners run; for example, 512 of 2048 bytes is
            // stored as UploadInfo(512, 2048).
            mProgress.put(path, new UploadInfo(now, size));
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    for (IUploadListener l : mListeners) {
                        l.onProgress(path, now, size);
                    }
                }
            });
        }

        public void onSuccess(final Dentry dentry, final String path) {
            // Removing the entry makes getUploadInfo return null for this path from now on, the
            // same as for a file that was never uploading.
            mProgress.remove(path);
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    for (IUploadListener l : mListeners) {
                        l.onSuccess(dentry, path);
                    }
                }
            });
        }

        public void onFail(final String path, final Exception e) {
            mProgress.remove(path);
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    for (IUploadListener l : mListeners) {
                        l.onFail(path, e);
                    }
                }
            });
        }
    }
}
