package nd.sdp.android.im.sdk.friend;

/** Hears the user's blacklist. */
public interface IBlackListChangedObserver {
    void onInited();

    void onAddBlackList(String uri);

    void onRemoveBlackList(String uri);
}
