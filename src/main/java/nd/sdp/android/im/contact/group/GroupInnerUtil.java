package nd.sdp.android.im.contact.group;

import android.content.Context;

import nd.sdp.android.im.sdk.group.MyGroups;

/** The sync of the user's groups after sign-in. */
public enum GroupInnerUtil {
    INSTANCE;

    private Thread mSync;

    /** Stops a sync still running. */
    public synchronized void close() {
        if (mSync != null) {
            mSync.interrupt();
            mSync = null;
        }
    }

    /** Fetches the user's groups from the service and keeps them. */
    public synchronized void update(Context context, String uid) {
        mSync = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyGroups.getInstance().refreshGroupList();
                } catch (Exception e) {
                    // the local groups stay as they were
                }
            }
        }, "group-sync");
        mSync.start();
    }
}
