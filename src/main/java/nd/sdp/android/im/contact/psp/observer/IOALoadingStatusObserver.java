package nd.sdp.android.im.contact.psp.observer;

/** Hears the loading of the followed accounts: 0 loading, 1 done, 2 failed. */
public interface IOALoadingStatusObserver {
    void onLoadingStatusChange(int status);
}
