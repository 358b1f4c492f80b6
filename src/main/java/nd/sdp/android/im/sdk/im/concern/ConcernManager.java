package nd.sdp.android.im.sdk.im.concern;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import nd.sdp.android.im.contact.friend.model.Concern;

/** The people the user follows closely; with none set, everyone counts. */
public enum ConcernManager {
    INSTANCE;

    private final Set<String> mConcerns = new CopyOnWriteArraySet<String>();

    public boolean isMyConcern(String uri) {
        return mConcerns.isEmpty() || mConcerns.contains(uri);
    }

    public Concern getConcernLocal(String uri) {
        return mConcerns.contains(uri) ? new Concern(uri) : null;
    }
}
